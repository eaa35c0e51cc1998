// Stand-in for the Alipay SDK's pay task (a billing service, not rebuilt), under the short name b
// the app imports: a(orderInfo) pays nothing and answers "cancelled" (resultStatus 6001) unless a
// test has called setNextResultStatus, which sets the status of the next answer only.
package com.alipay.sdk.app;

import android.app.Activity;

public class b {

    private static final String UNPAID = "6001";
    private static String nextStatus = UNPAID;

    public b(Activity activity) {
    }

    /** Test-only: the status the next payment answers with, e.g. "9000" for paid. */
    public static synchronized void setNextResultStatus(String status) {
        nextStatus = status;
    }

    public String a(String orderInfo) {
        String status;
        synchronized (b.class) {
            status = nextStatus;
            nextStatus = UNPAID;
        }
        String memo = UNPAID.equals(status) ? "cancelled" : "";
        return "resultStatus={" + status + "};memo={" + memo + "};result={}";
    }
}
