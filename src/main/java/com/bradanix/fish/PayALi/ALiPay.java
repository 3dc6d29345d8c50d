/*
 * Connects Unity to the Alipay SDK. The activity is started with a "function" extra and then does
 * one of two things: it builds a signed order string from the JSON "params" extra and runs a
 * payment, or it checks whether an Alipay account exists on the device. Both SDK calls run on a
 * new thread and post their result as a Message to mHandler. mHandler runs on the main thread,
 * sends "doPayBack" or "doCheckPayBack" to Unity, and finishes the activity. orderId is set only
 * inside getOrderInfo, so pay must reach that call before the handler reads orderId.
 */
package com.bradanix.fish.PayALi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.bradanix.game.utils.sdk.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class ALiPay extends Activity {
	
    /**
     * These are the Message.what codes that tell mHandler what msg.obj holds: a result string for
     * a payment, or a Boolean for the account check.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    /**
     * It is written from out_trade_no in getOrderInfo and sent back in every payment message to
     * Unity. It stays null if parsing fails before that key is read.
     */
    private  String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        String fun = bundle.getString("function");
        String params = bundle.getString("params");
        // Only "alipay" and "alicheck" start work. Any other value is only logged, and that path
        // does not call finish.
        if (fun.equals("alipay")) {
            pay(params);
        }else if (fun.equals("alicheck")){
            checkPay();
        }else {
            Log.d("123","未知调用!");
        }
    }

    /**
     * Uses the same quoted key="value" form as getOrderInfo, e.g. "ABC" gives sign_type="ABC".
     */
    private String getSignType(String signType) {
        return "sign_type=" + "\"" + signType + "\"";
    }

    /**
     * 异步检查当前设备是否存在支付宝账户，结果通过 doCheckPayBack 发给 Unity。
     */
    public void checkPay() {
        // The account check runs on its own thread. Its Boolean is boxed into msg.obj and handled
        // by the SDK_CHECK_FLAG case.
        Runnable checkRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask payTask = new PayTask(ALiPay.this);
                // 调用查询接口，获取查询结果
                boolean isExist = payTask.checkAccountIfExist();

                Message msg = new Message();
                msg.what = SDK_CHECK_FLAG;
                msg.obj = isExist;
                mHandler.sendMessage(msg);
            }
        };
        Thread checkThread = new Thread(checkRunnable);
        checkThread.start();
    }

    /**
     * 支付接口调用。
     * 传入的 JSON 包含订单信息字段、sign_type 和 sign，
     * 拼成订单字符串后异步调用支付宝支付。
     * @param orderInfoAndSign
     */
    public void pay(String orderInfoAndSign) {
        Log.d("123",orderInfoAndSign);
        final String orderInfo = getOrderInfo(orderInfoAndSign);

        try {
            // An empty order string means the JSON was bad or lacked a field. Throwing here sends
            // that case down the same catch path as a missing sign or sign_type: a failure message
            // to Unity, then finish.
            if (TextUtils.isEmpty(orderInfo)) {
                throw new JSONException("订单信息不全");
            }
            JSONObject json = new JSONObject(orderInfoAndSign);
            String sign = json.get("sign").toString();
            String signType = json.get("sign_type").toString();



            // The order fields are followed by the signature pair, e.g. ...&return_url="r" becomes
            // ...&return_url="r"&sign="s"&sign_type="t".
            final String payInfo = orderInfo + "&" + "sign=" + "\"" + sign + "\"&" + getSignType(signType);
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(ALiPay.this);

                    Log.d("123", "213123");
                    // 调用支付接口，获取支付结果
                    String result = alipay.pay(payInfo, true);
                    Log.d("123", result);
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };

            // 在子线程中调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }catch (Exception e){
            e.printStackTrace();
            Util.UnitySendMsg("doPayBack", Util.GetPayFailStr(orderId, "支付失败!"));
            finish();
        }
    }

    /**
     * Builds the unsigned order as key="value" pairs joined by &, in a fixed key order. json.get
     * throws for any absent key. orderInfo is assigned only after every read succeeds, so bad JSON
     * or any missing key yields "" rather than a partial string.
     */
    private String getOrderInfo(String orderInfoAndSign) {
        String orderInfo = "";
        try {
            JSONObject json = new JSONObject(orderInfoAndSign);
            String partner  = json.get("partner").toString();
            String seller_id = json.get("seller_id").toString();
            String out_trade_no = json.get("out_trade_no").toString();
            orderId = out_trade_no;
            String subject = json.get("subject").toString();
            String body = json.get("body").toString();
            String total_fee = json.get("total_fee").toString();
            String notify_url = json.get("notify_url").toString();
            String service = json.get("service").toString();
            String payment_type = json.get("payment_type").toString();
            String _input_charset = json.get("_input_charset").toString();
            String return_url = json.get("return_url").toString();

            orderInfo = "partner=" + "\"" + partner + "\"";
            orderInfo += "&seller_id=" + "\"" + seller_id + "\"";
            orderInfo += "&out_trade_no=" + "\"" + out_trade_no + "\"";
            orderInfo += "&subject=" + "\"" + subject + "\"";
            orderInfo += "&body=" + "\"" + body + "\"";
            orderInfo += "&total_fee=" + "\"" + total_fee + "\"";
            orderInfo += "&notify_url=" + "\"" + notify_url + "\"";
            orderInfo += "&service=" + "\"" + service + "\"";
            orderInfo += "&payment_type=" + "\"" + payment_type + "\"";
            orderInfo += "&_input_charset=" + "\"" + _input_charset + "\"";
            // it_b_pay is not read from the JSON; every order gets the fixed value 30m.
            orderInfo += "&it_b_pay=" + "\""+ "30m" + "\"";
            orderInfo += "&return_url=" + "\""+ return_url + "\"";
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return orderInfo;
    }

    /**
     * The no-argument Handler is built during activity construction, so it binds to the main
     * looper and handleMessage runs there.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为“9000”表示支付成功
                    String _msg="";
                    // Only status 9000 counts as success. 8000 is still sent through GetPayFailStr
                    // with a pending message. Any other status, e.g. "X", becomes a failure
                    // message ending in "X".
                    if (TextUtils.equals(resultStatus, "9000")) {
                        _msg = Util.GetPaySuccessStr(orderId, "支付成功!");
                    } else {
                        Log.d("error",resultStatus);
                        // “8000”表示支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            _msg = Util.GetPayFailStr(orderId,"支付确认中!");
                        } else {
                            // 其他值按支付失败处理
                            _msg = Util.GetPayFailStr(orderId,"支付失败!"+resultStatus);

                        }
                    }

                    Util.UnitySendMsg("doPayBack",_msg);
                    break;
                }
                case SDK_CHECK_FLAG: {
                    // msg.obj is the Boolean from checkPay, so Unity receives the text "true" or
                    // "false".
                    Util.UnitySendMsg("doCheckPayBack",msg.obj.toString());
                    break;
                }
                default:
                    break;
            }
            // This is reached for every message, so each background result ends the activity after
            // one Unity callback.
            finish();
        };
    };

}
