/*
 * Passes the order's payInfo to a(...) on an object built from OrderPayActivity, then hands the
 * returned string to the activity's handler as a message.
 */
package com.renvoto.guoshantang.app.activity;

import android.os.Message;

import com.alipay.sdk.app.b;

class AlipayPayRunnable implements Runnable {

    AlipayPayRunnable(OrderPayActivity activity, String payInfo) {
        this.activity = activity;
        this.payInfo = payInfo;
    }

    @Override
    public void run() {
        // 构造支付对象
        b alipay = new b(activity);
        // 调用支付接口，获取支付结果
        String result = alipay.a(payInfo);
        
        // what is 1 to match the case in AlipayResultHandler, and obj carries the raw result
        // string that is parsed there. Posting through activity.handler moves the follow-up work
        // onto that handler's thread.
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        activity.handler.sendMessage(msg);
    }
    
    private final OrderPayActivity activity;
    private final String payInfo;
}
