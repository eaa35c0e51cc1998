// Stand-in for the WeChat SDK (a billing service, not rebuilt). sendReq pays nothing: it keeps the
// request for tests (lastRequest). handleIntent answers a PayResp whose errCode is -1 (not paid)
// unless a test has called setNextPayOutcome (0 paid, -2 cancelled), which sets the next answer only.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public final class WXAPIFactory {

    private static final int NOT_PAID = -1;
    /** Reported as a WeChat version that supports payment. */
    private static final int PAY_SUPPORTED_API = 0x22000001;

    private static int nextOutcome = NOT_PAID;
    private static BaseReq lastRequest;

    private WXAPIFactory() {
    }

    /**
     * All three arguments are ignored here, while the SDK's API is tied to the given app id.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInApi();
    }

    /** Test-only: the errCode of the next pay answer. */
    public static synchronized void setNextPayOutcome(int errCode) {
        nextOutcome = errCode;
    }

    /** Test-only: the last request given to sendReq. */
    public static synchronized BaseReq lastRequest() {
        return lastRequest;
    }

    private static final class StandInApi implements IWXAPI {

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public int getWXAppSupportAPI() {
            return PAY_SUPPORTED_API;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            synchronized (WXAPIFactory.class) {
                lastRequest = req;
            }
            return true;
        }

        /**
         * The intent is never read and true is always returned, whereas the SDK takes WeChat's
         * answer out of the intent.
         */
        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            PayResp resp = new PayResp();
            synchronized (WXAPIFactory.class) {
                resp.errCode = nextOutcome;
                nextOutcome = NOT_PAID;
                if (lastRequest instanceof PayReq) {
                    resp.prepayId = ((PayReq) lastRequest).prepayId;
                }
            }
            handler.onResp(resp);
            return true;
        }
    }
}
