// Stand-in for the Alipay payment SDK (not served): no Alipay client here, so every order stays unpaid unless a test sets paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile boolean paidForTest;

    public PayTask(Activity activity) {
    }

    /** Test hook (the app never calls it): from now on pay() reports the order paid (true) or unpaid (false). */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /** Answers in the form resultStatus={..};memo={..};result={..}. */
    public String pay(String orderInfo) {
        if (paidForTest) return "resultStatus={9000};memo={};result={}";
        return "resultStatus={4000};memo={未安装支付宝};result={}";
    }
}
