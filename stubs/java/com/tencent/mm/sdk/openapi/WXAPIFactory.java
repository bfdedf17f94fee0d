// Stand-in for the WeChat open API factory (not served): no WeChat client here, so no request reaches it and nothing is paid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
    /**
     * Ignores both arguments, which WeChat's factory binds the API to.
     */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return id != null;
            }

            @Override
            public boolean sendReq(PayReq req) {
                return false;
            }
        };
    }
}
