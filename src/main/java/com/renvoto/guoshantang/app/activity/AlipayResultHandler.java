/*
 * Reacts to the string posted by AlipayPayRunnable by parsing it into a PayResult and branching on
 * its resultStatus. Success shows a toast and returns the order result, pending confirmation only
 * shows a toast, and any other status shows a failure message. Messages whose what is not 1 are
 * ignored.
 */
package com.renvoto.guoshantang.app.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.pay.PayResult;
import com.renvoto.guoshantang.util.ToastUtils;

class AlipayResultHandler extends Handler {

    AlipayResultHandler(OrderPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                PayResult payResult = new PayResult((String) msg.obj);

                // Only "9000" calls returnOrderResult. "8000" shows the confirm toast and leaves
                // the activity as it is, so a payment still awaiting confirmation does not finish
                // the order flow here.
                String resultStatus = payResult.getResultStatus();
                // resultStatus 为"9000"表示支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    ToastUtils.showToastRes(activity, R.string.alipay_success);
                    activity.returnOrderResult();
                } else {
                    // "8000"表示支付结果等待确认
                    if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtils.showToastRes(activity, R.string.alipay_confirm);
                    } else {
                        // 其他值判断为支付失败
                        if (!TextUtils.isEmpty(payResult.getMemo())) {
                            ToastUtils.showToastText(activity, payResult.getMemo());
                        } else
                            ToastUtils.showToastRes(activity, R.string.alipay_fail);
                    }
                }
                break;
            }
            default:
                break;
        }
    }
    
    private final OrderPayActivity activity;
}
