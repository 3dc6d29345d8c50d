package com.switfpass.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.switfpass.pay.bean.RequestMsg;

/**
 * Stand-in for the SwiftPass payment plug-in (a billing service, not rebuilt here). It is started
 * for result with the order and answers unpaid: resultCode "fail". Only a test's own call to
 * answerWith may change that ("success", or null for no answer at all, as a cancel gives).
 */
public class PayPlugin extends Activity {
    public static final int REQUEST_CODE = 0x5f01;
    private static String answer = "fail";

    public static void answerWith(String resultCode) {
        answer = resultCode;
    }

    public static void unifiedH5Pay(Activity activity, RequestMsg msg) {
        Intent intent = new Intent(activity, PayPlugin.class);
        intent.putExtra("requestMsg", msg);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (answer == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("resultCode", answer));
        }
        finish();
    }
}
