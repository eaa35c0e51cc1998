/*
 * Confirmation dialog for requesting a refund. On OK it fills a RefundBean from the order and
 * opens RefundApplyActivity with it for a result.
 */
package com.renvoto.guoshantang.app.fragment;

import android.content.Context;
import android.content.Intent;

import com.renvoto.guoshantang.app.activity.RefundApplyActivity;
import com.renvoto.guoshantang.app.bean.OrderEntity;
import com.renvoto.guoshantang.app.bean.OrderGoodEntity;
import com.renvoto.guoshantang.app.bean.RefundBean;
import com.renvoto.guoshantang.base.dialog.PromptDialog;

class MyOrderRefundDialog extends PromptDialog {

    final MyOrderAdapter adapter;
    private final OrderEntity order;

    MyOrderRefundDialog(MyOrderAdapter adapter, Context ctx, String message, OrderEntity order) {
        super(ctx, message);
        this.adapter = adapter;
        this.order=order;
    }

    @Override
    public void onOkClick() {
        Intent intent = new Intent(adapter.fragment.activity, RefundApplyActivity.class);
        RefundBean info = new RefundBean();
        info.setOrderId(order.getId());
        info.setOrderMoney(order.getPrice());
        //订单的名字显示
        OrderGoodEntity orderGoodEntity = order.getOrderGoodsInfoList().get(0);
        // Types 1 and 2 take the course name and type 3 takes the goods name. Any other type
        // leaves the order name unset.
        switch (orderGoodEntity.getGoodsType()) {
            case 1:
            case 2:
                info.setOrderName(orderGoodEntity.getTblCourse().getName());
                break;
            case 3:
                info.setOrderName(orderGoodEntity.getGoodsInfo().getName());
                break;
        }
        // The order number is filled with the order id, the same value as orderId.
        info.setOrderNum(order.getId());
        info.setOrderTime(order.getCreateTime());
        intent.putExtra("data", info);
        // REQUEST_REFUND is the code the fragment's result handling receives when the refund
        // form closes.
        adapter.fragment.startActivityForResult(intent, adapter.fragment.REQUEST_REFUND);
    }

    @Override
    public void cancel() {

    }
}
