/*
 * Confirmation dialog for deleting an order. On OK it replaces the fragment's delete task with a
 * new one for this order and runs it.
 */
package com.renvoto.guoshantang.app.fragment;

import android.content.Context;

import com.renvoto.guoshantang.app.bean.OrderEntity;
import com.renvoto.guoshantang.base.dialog.PromptDialog;

class MyOrderDeleteDialog extends PromptDialog {

    final MyOrderAdapter adapter;
    private final OrderEntity order;

    MyOrderDeleteDialog(MyOrderAdapter adapter, Context ctx, String message, OrderEntity order) {
        super(ctx, message);
        this.adapter = adapter;
        this.order=order;
    }

    @Override
    public void onOkClick() {
        // Any running delete task is cancelled first, so only the newest deletion is in flight.
        if(null != adapter.fragment.deleteTask) {
            adapter.fragment.deleteTask.cancel(true);
            adapter.fragment.deleteTask = null;
        }
        // `DeleteOrderTask` is an inner class of the fragment, so it is created through the fragment
        // instance.
        adapter.fragment.deleteTask = adapter.fragment.new DeleteOrderTask(order);
        adapter.fragment.deleteTask.execute();
    }

    @Override
    public void cancel() {

    }
}
