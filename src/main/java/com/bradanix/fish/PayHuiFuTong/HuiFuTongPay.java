/*
 * Starts a Heepay payment from the extras in the launching Intent and reports the outcome through
 * Util.UnitySendMsg under "doPayBack". onCreate reads "function" and "params", and only
 * "weiXinPay" sets the pay type and parses the params JSON on the UI thread. A false "return"
 * flag, or the respCode read in onActivityResult, becomes a Message for PayHandler, whose what
 * field picks the success or failure format.
 */
package com.bradanix.fish.PayHuiFuTong;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bradanix.game.utils.sdk.Util;
import com.heepay.plugin.HeepayPlugin;

import org.json.JSONException;
import org.json.JSONObject;

public class HuiFuTongPay extends Activity {

    private PaymentInfo _paymentInfo;
    private String _payType;
    /**
     * Turns a Message into the doPayBack call: what 1 is formatted with Util.GetSuccessStr and any
     * other value with Util.GetFailStr, both from the String in obj.
     */
    private Handler PayHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String sjson = (String) msg.obj;

            String params = "";
            if (msg.what == 1) {
                params = Util.GetSuccessStr(sjson);
            } else {
                params = Util.GetFailStr(sjson);
            }
            Util.UnitySendMsg("doPayBack", params);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getIntent().getExtras();
        String funName = bundle.getString("function");
        String params = bundle.getString("params");
        // Any other function name leaves the Activity open without starting a payment.
        if (funName.equals("weiXinPay")) {
            weiXinPay(params);
        }
    }

    public void weiXinPay(String json) {
        // Must be set before huiFuTongPay runs, because it becomes the fourth field of the string
        // passed to the plugin.
        _payType = "30";
        huiFuTongPay(json);
    }

    public void huiFuTongPay(final String json) {
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    JSONObject jsonObj = new JSONObject(json);
                    // A false "return" skips the plugin and reports failure straight to
                    // PayHandler; a missing key throws JSONException, which is only printed.
                    boolean bres = jsonObj.getBoolean("return");
                    if (bres) {

                        _paymentInfo = new PaymentInfo();
                        _paymentInfo.setAgentId(jsonObj.getString("AppID"));
                        _paymentInfo.setBillNo(jsonObj.getString("OrderID"));
                        _paymentInfo.setTokenID(jsonObj.getString("TokenID"));
                        // Comma-joined TokenID, AppID, OrderID and pay type, for example
                        // "tok,app,ord,30".
                        String s = _paymentInfo.getTokenID() + "," + _paymentInfo.getAgentId() + "," + _paymentInfo.getBillNo() + "," + _payType;

                        Log.d("pay:", "SdkPay_HuiFuTong Thread RunOver startHeepayServiceJar");
                        HeepayPlugin.pay(HuiFuTongPay.this, s);
                    } else {
                        jsonObj.getString("msgstr");
                        Message msg = Message.obtain();
                        msg.obj = "支付失败!";
                        msg.what = 0;
                        PayHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes other than 01, 00 and -1 send no message, so no doPayBack call is made for them;
        // 00 is sent with what 0, the same as a failure.
        String respCode = data.getExtras().getString("respCode");
        Message msg = Message.obtain();
        //01 支付成功 00 处理中 -1 支付失败
        if ("01".equals(respCode)) {
            msg.obj = "支付成功";
            msg.what = 1;
            PayHandler.sendMessage(msg);
        }

        if ("00".equals(respCode)) {
            msg.obj = "处理中...";
            msg.what = 0;
            PayHandler.sendMessage(msg);
        }

        if ("-1".equals(respCode)) {
            msg.obj = "支付失败";
            msg.what = 0;
            PayHandler.sendMessage(msg);
        }

        // Closes the Activity after every result, whatever the code.
        finish();
    }
}
