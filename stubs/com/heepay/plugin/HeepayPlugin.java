package com.heepay.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the HuiFuTong payment plug-in (a billing service, not rebuilt here). It is started
 * for result with "token,agent,bill,payType" and answers unpaid: respCode "-1". Only a test's own
 * call to answerWith may change that ("01" paid, "00" processing).
 */
public class HeepayPlugin extends Activity {
    public static final int REQUEST_CODE = 0x5f02;
    private static String answer = "-1";

    public static void answerWith(String respCode) {
        answer = respCode;
    }

    public static void pay(Activity activity, String params) {
        Intent intent = new Intent(activity, HeepayPlugin.class);
        intent.putExtra("params", params);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("respCode", answer));
        finish();
    }
}
