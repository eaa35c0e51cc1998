/*
 * Restarts the coupon query for each message; the message's obj must be the String passed as the
 * task's single argument.
 */
package com.renvoto.guoshantang.app.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 类说明：收到消息后重新启动优惠券任务
 */
class OrderGenerateHandler extends Handler {
    final OrderGenerateActivity activity;

    OrderGenerateHandler(OrderGenerateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Called while couponTask still points at the earlier task, before the field is replaced
        // with the new one.
        activity.cancelCouponTask();
        activity.couponTask = activity.new CouponQueryTask();
        activity.couponTask.execute(new String[]{(String) msg.obj});
    }
}
