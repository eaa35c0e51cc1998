/*
 * Order-list adapter for MyOrderFragment that turns row actions into screens and dialogs. Delete
 * and refund open confirmation dialogs that call back into the fragment. Tapping an order opens
 * the order form, checking logistics opens the express detail screen, and selection changes toggle
 * the fragment's pay button.
 */
package com.renvoto.guoshantang.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.renvoto.guoshantang.app.activity.ExpressDetailActivity;
import com.renvoto.guoshantang.app.activity.OrderGenerateActivity;
import com.renvoto.guoshantang.app.adapter.BaseOrderAdapter;
import com.renvoto.guoshantang.app.bean.ExpressEntity;
import com.renvoto.guoshantang.app.bean.OrderEntity;
import com.renvoto.guoshantang.util.CollectionUtil;
import com.renvoto.guoshantang.util.ToastUtils;

class MyOrderAdapter extends BaseOrderAdapter {
    final MyOrderFragment fragment;

    MyOrderAdapter(MyOrderFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onDeleteOrder(OrderEntity order) {
        // The dialog receives this adapter so that its OK handler can reach the fragment's delete
        // task.
        MyOrderDeleteDialog menuDialog=new MyOrderDeleteDialog(this,fragment.activity, "是否删除此订单", order);
        menuDialog.show();
    }

    @Override
    public void onSelectionChanged() {
        // The pay button is enabled whenever the adapter holds any items, and disabled for an
        // empty or absent list.
        if (CollectionUtil.isNotEmpty(getItems())) {
            fragment.payButton.setEnabled(true);
        } else {
            fragment.payButton.setEnabled(false);
        }
    }

    @Override
    public void onOrderClick(OrderEntity order) {
        Intent intent = new Intent(fragment.activity, OrderGenerateActivity.class);
        intent.putExtra("order", order);
        // Orders are editable in the form only when the fragment is not limited to paid orders.
        intent.putExtra("edit", !fragment.paidOnly);
        fragment.startActivity(intent);
    }

    @Override
    public void onRefund(OrderEntity order) {
        MyOrderRefundDialog menuDialog=new MyOrderRefundDialog(this,fragment.activity, "确认申请退货？", order);
        menuDialog.show();
    }

    @Override
    public void onCheckExpress(OrderEntity order) {
        ExpressEntity info = order.getExpressInfo();
        // The express screen opens only when there is an express record with a non-empty tracking
        // number; otherwise the user gets a "no logistics info" toast.
        if (info != null && !TextUtils.isEmpty(info.getExpressNum())) {
            Intent intent = new Intent(fragment.activity, ExpressDetailActivity.class);
            intent.putExtra("info", info);
            fragment.startActivity(intent);
        } else {
            ToastUtils.showToastText(fragment.activity, "暂无物流信息");
        }
    }
}
