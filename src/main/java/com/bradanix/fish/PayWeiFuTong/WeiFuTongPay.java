/*
 * Starts an H5 payment of type PAY_WX_WAP through PayPlugin and reports the outcome through
 * Util.UnitySendMsg under "doPayBack". onCreate keeps the "params" extra in strParams and, for
 * "weiXinPay", runs GetPrepayIdTask. Its background step returns null, so onPostExecute builds a
 * RequestMsg from token_id and fishOrderSn in strParams and calls unifiedH5Pay. The result comes
 * back in onActivityResult, which formats success or failure with orderId and closes the Activity.
 */
package com.bradanix.fish.PayWeiFuTong;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;
import com.bradanix.game.utils.sdk.Util;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class WeiFuTongPay extends Activity {

    private GetPrepayIdTask getwxPay;
    private String strParams;
    private String strTotalFee;
    String TAG = "PayMainActivity";

    private int position = 0;

    private String orderId;
    String payOrderNo;

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * what 0 only logs, and it fails with a fixed message when isWeixinAvilible is false; -1 and
     * any other code fail with msg.obj as the text. orderId stays null until onPostExecute sets
     * it, so an earlier message reports a null order.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Log.i(TAG, "" + msg.obj);
                    if (!isWeixinAvilible(WeiFuTongPay.this)) {
                        String params = Util.GetPayFailStr(orderId, "手机没有安装微信，请先安装微信");
                        Util.UnitySendMsg("doPayBack", params);
                        finish();
                    }

                    break;
                case -1:
                    String params = Util.GetPayFailStr(orderId, msg.obj.toString());
                    Util.UnitySendMsg("doPayBack", params);
                    finish();
                    break;
                default:
                    String params2 = Util.GetPayFailStr(orderId, msg.obj.toString());
                    Util.UnitySendMsg("doPayBack", params2);
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = this.getIntent().getExtras();
        String funName = bundle.getString("function");
        String params = bundle.getString("params");
        // Kept in a field because onPostExecute reads it later, after the background step.
        strParams = params;

        if (funName.equals("weiXinPay")) {
            try {
                getwxPay = new GetPrepayIdTask();
                // execute runs doInBackground off the UI thread, then onPostExecute on it; an
                // exception while starting the task is only printed.
                getwxPay.execute();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    /**
     * Checks every installed package for the exact name com.tencent.mm; a null list counts as not
     * installed.
     */
    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            Log.d("asdf", "dd");
            String params = "";
            // A null Intent is taken as a cancel: the task is flagged and a failure string with
            // orderId is sent.
            if (data == null) {
                this.getwxPay.IsCancelled = true;
                Log.d("asdf", "13");
                String sjson = "取消支付！";
                params = Util.GetPayFailStr(orderId, sjson);
            } else {
                String respCode = data.getExtras().getString("resultCode");
                // Only a resultCode equal to "success", ignoring case, counts as paid; an empty or
                // missing code is sent as a failure.
                if (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("success")) {
                    Log.d("asdf", "33");
                    String sjson = "支付成功！";
                    params = Util.GetPaySuccessStr(orderId, sjson);
                } else {
                    Log.d("asdf", "23");
                    String sjson = "支付失败！";
                    params = Util.GetPayFailStr(orderId, sjson);
                }
            }
            Util.UnitySendMsg("doPayBack", params);
            super.onActivityResult(requestCode, resultCode, data);
            finish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * The background step yields the prepay map; the real work happens in onPostExecute on the UI
     * thread.
     */
    private class GetPrepayIdTask extends AsyncTask<Void, Void, Map<String, String>> {
        private ProgressDialog dialog;
        private String accessToken;

        public GetPrepayIdTask() {

        }

        public GetPrepayIdTask(String accessToken) {
            this.accessToken = accessToken;
        }

        /**
         * Set by onActivityResult when no result Intent comes back.
         */
        public boolean IsCancelled = false;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(Map<String, String> result) {
            try {

                if (dialog != null) {
                    dialog.dismiss();
                }

                // Taken on every run, since doInBackground returns null here. fishOrderSn becomes
                // orderId, which later callbacks use to build their strings.
                if (result == null) {

                    JSONObject json = new JSONObject(strParams);
                    String token_id = json.get("token_id").toString();
                    String outTradeNo = json.get("fishOrderSn").toString();
                    orderId = outTradeNo;
                    RequestMsg msg = new RequestMsg();
                    msg.setTokenId(token_id);
                    msg.setTradeType(MainApplication.PAY_WX_WAP);//微信wap支付
                    PayPlugin.unifiedH5Pay(WeiFuTongPay.this, msg);

                } else if (result.get("status").equalsIgnoreCase("0")) {
                    RequestMsg msg = new RequestMsg();
                    msg.setMoney(Double.parseDouble(strTotalFee));
                    msg.setTokenId(result.get("token_id"));
                    msg.setOutTradeNo(payOrderNo);
                    orderId = payOrderNo;
                    msg.setTradeType(MainApplication.PAY_WX_WAP);//微信wap支付
                    PayPlugin.unifiedH5Pay(WeiFuTongPay.this, msg);

                }
            } catch (Exception ex) {
                // JSON or plugin errors are only printed, so no doPayBack message is sent in that
                // case.
                ex.printStackTrace();
            }
        }

        @Override
        protected void onCancelled() {
            try {
                super.onCancelled();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected Map<String, String> doInBackground(Void... params) {
            // A null result sends onPostExecute down its strParams branch.
            return null;
        }

    }
}
