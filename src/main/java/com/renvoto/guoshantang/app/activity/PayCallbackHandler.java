/*
 * Maps the code carried in the message's Bundle to user feedback. -2 shows a cancel toast, -1
 * shows a failure toast, and 0 asks OrderPayActivity to return the order result. Any other code
 * does nothing.
 */
package com.renvoto.guoshantang.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.renvoto.guoshantang.util.ToastUtils;

class PayCallbackHandler extends Handler {

    PayCallbackHandler(OrderPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle data = msg.getData();
        if (data == null)
            return;
        
        // Bundle.getInt returns 0 when "code" is absent, so a message without that key takes the
        // success branch.
        switch (data.getInt("code")) {
            case -2:
                ToastUtils.showToastText(activity, "支付取消");
                break;
            case -1:
                ToastUtils.showToastText(activity, "支付失败");
                break;
            case 0:
                activity.returnOrderResult();
                break;
        }
    }
    
    private final OrderPayActivity activity;
}
