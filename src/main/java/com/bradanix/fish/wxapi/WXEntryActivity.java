/*
 * Receives WeChat OpenSDK callbacks for login and sharing and forwards each result to Unity as a
 * string. onCreate and onNewIntent pass the launching intent to api.handleIntent, which calls back
 * onResp on this activity. onResp picks the Unity method from the response type: "doLoginBack" for
 * SendAuth, "doShareBack" for sending a message. It picks success or failure text from errCode and
 * then finishes the activity. Share results carry MainActivity.mTargetSceneCurrent as their result
 * code.
 */
package com.bradanix.fish.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayer;
import com.bradanix.fish.MainActivity;
import com.bradanix.game.utils.sdk.Constants;
import com.bradanix.game.utils.sdk.Util;

import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

    /**
     * Created in onCreate and reused in onNewIntent to dispatch later intents to this handler.
     */
    private IWXAPI api;

    /**
     * Builds the share payload: resultFunction names the Constants callback, resultCode holds the
     * scene as text, and resultMsg holds the message. If a put throws, the fields added so far are
     * still returned.
     */
    public static String GetShareFailStr(String TargetScene , String msg){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("resultFunction",Constants.CALLBACK_FUN_NAME_FAIL);
            jsonObject.put("resultCode",TargetScene);//SendMessageToWX.Req.WXSceneSession  SendMessageToWX.Req.WXSceneTimeline
            jsonObject.put("resultMsg",msg);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Same payload shape as GetShareFailStr, but with the success callback name. Unlike that
     * method, this one is an instance method.
     */
    public  String GetShareSuccessStr(String TargetScene , String msg){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("resultFunction",Constants.CALLBACK_FUN_NAME_SUCCESS);
            jsonObject.put("resultCode",TargetScene);//SendMessageToWX.Req.WXSceneSession  SendMessageToWX.Req.WXSceneTimeline
            jsonObject.put("resultMsg",msg);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failure while creating the API or handling the intent is only printed, and the
        // activity stays open.
        try {
            api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);//false表示不校验签名
            api.handleIntent(getIntent(), this);
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newer intent instead of the one the activity was
        // created with.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Requests coming from WeChat are ignored; only responses are handled.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    private void showLog(String logLine){
        Log.e(MainActivity.TAG, logLine );
    }

    /**
     * Calls the named method on the Unity GameObject "(SDK_CONNECT)" with one string argument.
     * Exceptions are printed, not rethrown, so onResp still reaches finish.
     */
    public static  void SendMsgToUnity(String name,String  params){
        try {
            UnityPlayer.UnitySendMessage("(SDK_CONNECT)", name, params);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        try {
            showLog( "errCode:" + baseResp.errCode + "\tType:" + baseResp.getType());

            // Response types other than login and message sending match no case, send nothing to
            // Unity, and only finish the activity.
            switch (baseResp.getType()) {
                case ConstantsAPI.COMMAND_SENDAUTH:
                    //登录回调
                    SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                    switch (baseResp.errCode) {
                        case BaseResp.ErrCode.ERR_OK:
                            String failedMsg = "登录成功";
                            showLog("微信登录Code："+ resp.code );
                            SendMsgToUnity("doLoginBack",Util.GetLoginSuccessStr("", resp.code, failedMsg));
                            break;
                        case BaseResp.ErrCode.ERR_USER_CANCEL:
                            SendMsgToUnity("doLoginBack", Util.GetFailStr("用户取消"));
                            break;
                        case BaseResp.ErrCode.ERR_AUTH_DENIED:
                            SendMsgToUnity("doLoginBack", Util.GetFailStr("用户拒绝授权"));
                            break;
                        default:
                            SendMsgToUnity("doLoginBack", Util.GetFailStr("登录失败"));
                            break;
                    }
                    break;
                    case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                    //分享回调
                        switch (baseResp.errCode) {
                            case BaseResp.ErrCode.ERR_OK:
                                // failedMsg is declared in this case, but Java switch scoping
                                // keeps it visible in the later cases. Each of those assigns it
                                // before use.
                                String failedMsg = "发送成功";
                                // Concatenating with "" turns the scene into text, so e.g. scene 0
                                // is sent as resultCode "0".
                                SendMsgToUnity("doShareBack",GetShareSuccessStr(MainActivity.mTargetSceneCurrent + "",failedMsg));
                                break;
                            case BaseResp.ErrCode.ERR_USER_CANCEL:
                                failedMsg = "发送取消";
                                SendMsgToUnity("doShareBack",GetShareFailStr(MainActivity.mTargetSceneCurrent + "",failedMsg));
                                break;
                            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                                failedMsg = "发送被拒绝";
                                SendMsgToUnity("doShareBack",GetShareFailStr(MainActivity.mTargetSceneCurrent + "",failedMsg));
                                break;
                            case BaseResp.ErrCode.ERR_UNSUPPORT:
                                failedMsg = "不支持错误";
                                SendMsgToUnity("doShareBack",GetShareFailStr(MainActivity.mTargetSceneCurrent + "",failedMsg));
                                break;
                            default:
                                failedMsg = "发送后返回";
                                SendMsgToUnity("doShareBack",GetShareFailStr(MainActivity.mTargetSceneCurrent + "",failedMsg));
                                break;
                        }
                        break;
            }
            // Every handled response ends the activity, and the catch below also finishes it, so
            // an exception does not leave it open.
            finish();
        }catch (Exception ex){
            ex.printStackTrace();
            finish();
        }
    }

}
