/*
 * Receives WeChat OpenSDK payment results, forwards them to Unity's "doPayBack" method, and
 * finishes the activity. onCreate and onNewIntent pass the intent to api.handleIntent, which calls
 * onResp. Only COMMAND_PAY_BY_WX responses produce a Unity message, one per errCode case.
 */
package com.bradanix.fish.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayer;
import com.bradanix.fish.MainActivity;
import com.bradanix.game.utils.sdk.Util;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

	
    private IWXAPI api;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
        showLog("errCode:" + resp.errCode + "\tType:" + resp.getType());
		// Responses of any other type send nothing to Unity, but the activity still finishes
		// below.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {//RESP类型判断
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
                SendMsgToUnity("doPayBack",Util.GetFailStr("支付被拒绝"));
				break;
			case BaseResp.ErrCode.ERR_UNSUPPORT:
				SendMsgToUnity("doPayBack", Util.GetFailStr("不支持错误"));
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
                SendMsgToUnity("doPayBack", Util.GetFailStr("支付取消"));
				break;
			case BaseResp.ErrCode.ERR_OK:
                String failedMsg = "支付成功";
                // On success, resp.openId fills the first argument of GetPaySuccessStr, where
                // ALiPay passes its order id. Failures use GetFailStr with no id.
                SendMsgToUnity("doPayBack",Util.GetPaySuccessStr(resp.openId,failedMsg));
				break;
			default:
                SendMsgToUnity("doPayBack",Util.GetFailStr("支付失败"));
				break;
			}
		}

        finish();
	}
	
	/**
	 * Same Unity bridge as in WXEntryActivity: it targets "(SDK_CONNECT)", and exceptions are
	 * printed and swallowed.
	 */
	public static  void SendMsgToUnity(String name,String  params){
        try {
            UnityPlayer.UnitySendMessage("(SDK_CONNECT)", name, params);
        }catch (Exception ex){
            ex.printStackTrace();
        }
	}

    private void showLog(String logLine){
        Log.e(MainActivity.TAG, logLine );
    }
}
