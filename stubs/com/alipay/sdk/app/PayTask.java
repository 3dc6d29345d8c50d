package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask (a billing service, not rebuilt here). pay answers unpaid
 * in the SDK's result form, resultStatus 6001; checkAccountIfExist answers false. Only a test's
 * own call to answerWith may change the status (9000 paid, 8000 confirming).
 */
public class PayTask {
    private static String status = "6001";

    public static void answerWith(String resultStatus) {
        status = resultStatus;
    }

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={" + status + "};result={" + orderInfo + "};memo={stand-in: no payment made}";
    }

    public boolean checkAccountIfExist() {
        return false;
    }
}
