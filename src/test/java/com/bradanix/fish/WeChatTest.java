/*
 * Exercises the WeChat side of the app: the login, share and pay requests MainActivity sends, and
 * the answers that come back through WXEntryActivity and WXPayEntryActivity. Requests are read
 * back from the intents AndroidHost records for other apps and decoded with the SDK's own request
 * classes. Answers go through answer(), which sends a response over the SDK channel as if from
 * WeChat and builds the entry activity from the resulting intent; assertAnswer then checks the
 * newest Unity message. The static MainActivity.mTargetSceneCurrent ties a share request to its
 * answer.
 */
package com.bradanix.fish;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.bradanix.fish.wxapi.WXEntryActivity;
import com.bradanix.fish.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** WeChat login, share and pay, and WeChat's answers reaching Unity. */
public class WeChatTest extends AppTestBase {

    /**
     * Pay parameters in the JSON shape wxPay reads, one string per PayReq field; package maps to
     * packageValue.
     */
    private static final String PAY_JSON = "{\"appid\":\"APP\",\"partnerid\":\"P1\",\"prepayid\":\"PRE1\",\"noncestr\":\"N1\","
            + "\"timestamp\":\"1412000000\",\"package\":\"Sign=WXPay\",\"sign\":\"S1\"}";

    /** Sends an answer the way WeChat does: an intent built by the SDK's own channel, from WeChat's package. */
    private static Activity answer(Class<? extends Activity> entry, BaseResp resp) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        // The response writes its own fields into the bundle, so the entry activity can rebuild
        // the same response type from the intent.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        args.bundle = bundle;
        // The wrapper reports its package as com.tencent.mm, so the SDK builds the intent as
        // coming from WeChat.
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        // The started intent is taken from the application shadow and the entry activity is built
        // with it, which runs its handling; the entry activity must have finished itself by then.
        Intent fromWeChat = shadowOf(app).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(entry, fromWeChat).setup().get();
        assertTrue(activity.isFinishing());
        return activity;
    }

    /** Sends the answer with that code and checks the one message Unity then gets. */
    private static void assertAnswer(Class<? extends Activity> entry, BaseResp resp, int errCode, String expected) {
        // errCode is set on the caller's response before sending, so one response type can be
        // checked with several codes.
        resp.errCode = errCode;
        answer(entry, resp);
        List<String> messages = unityMessages();
        // Only the newest Unity message is compared, since each answer adds to the same log.
        assertEquals(expected, messages.get(messages.size() - 1));
    }

    @Test
    public void loginWithoutWeChatLogsAndSendsNothing() throws Exception {
        MainActivity main = startMain();
        AndroidHost host = new AndroidHost(main);
        main.login("WX");
        main.login("QQ");
        main.login("Guest");
        // A condition that never holds makes waitFor run its full time of about 5 s, giving any
        // late start a chance to show up.
        host.waitFor(() -> false);
        assertTrue(host.otherApps.isEmpty());
        // Without WeChat, none of the three login kinds reaches another app; the app logs a
        // message under its tag instead.
        assertTrue(ShadowLog.getLogsForTag(MainActivity.TAG).stream().anyMatch(l -> l.msg.equals("您还未安装微信客户端")));
    }

    @Test
    public void loginWithWeChatSendsAuthRequest() throws Exception {
        MainActivity main = startMain();
        AndroidHost host = new AndroidHost(main);
        installWeChat();
        // The cast picks the View overload of login.
        main.login((android.view.View) null);
        host.waitFor(() -> !host.otherApps.isEmpty());
        Intent toWeChat = host.otherApps.get(0);
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        // The auth request is decoded from the intent extras with the SDK's class and must carry
        // the user-info scope and the state string the app sets.
        SendAuth.Req req = new SendAuth.Req(toWeChat.getExtras());
        assertEquals("snsapi_userinfo", req.scope);
        assertEquals("qiuqiubuyu", req.state);
    }

    @Test
    public void loginAnswersReachUnity() {
        startMain();
        SendAuth.Resp ok = new SendAuth.Resp();
        ok.code = "CODE-1";
        // A successful login reports the code as sid and leaves uid empty.
        assertAnswer(WXEntryActivity.class, ok, BaseResp.ErrCode.ERR_OK,
                "(SDK_CONNECT) doLoginBack {\"resultFunction\":\"1\",\"resultMsg\":\"登录成功\",\"uid\":\"\",\"sid\":\"CODE-1\"}");
        // Cancel, denial and a send failure each report resultFunction 2, each with its own
        // message.
        assertAnswer(WXEntryActivity.class, new SendAuth.Resp(), BaseResp.ErrCode.ERR_USER_CANCEL,
                "(SDK_CONNECT) doLoginBack {\"resultFunction\":\"2\",\"resultMsg\":\"用户取消\"}");
        assertAnswer(WXEntryActivity.class, new SendAuth.Resp(), BaseResp.ErrCode.ERR_AUTH_DENIED,
                "(SDK_CONNECT) doLoginBack {\"resultFunction\":\"2\",\"resultMsg\":\"用户拒绝授权\"}");
        assertAnswer(WXEntryActivity.class, new SendAuth.Resp(), BaseResp.ErrCode.ERR_SENT_FAILED,
                "(SDK_CONNECT) doLoginBack {\"resultFunction\":\"2\",\"resultMsg\":\"登录失败\"}");
    }

    @Test
    public void shareSendsWebpageWithThumbnailAndScene() throws Exception {
        MainActivity main = startMain();
        AndroidHost host = new AndroidHost(main);
        // WeChat is not installed here, yet the share intent still reaches otherApps.
        main.sendMessageToWXSTimeline("Fish", "Come and play", "http://127.0.0.1:8095/share");
        host.waitFor(() -> !host.otherApps.isEmpty());
        // Sharing to the timeline stores scene 1 in the static mTargetSceneCurrent and sets the
        // same scene on the request.
        assertEquals(1, MainActivity.mTargetSceneCurrent);
        SendMessageToWX.Req timeline = new SendMessageToWX.Req(host.otherApps.get(0).getExtras());
        assertEquals(1, timeline.scene);
        WXMediaMessage msg = timeline.message;
        assertEquals("Fish", msg.title);
        assertEquals("Come and play", msg.description);
        assertEquals("http://127.0.0.1:8095/share", ((WXWebpageObject) msg.mediaObject).webpageUrl);
        // The thumbnail bytes begin with FF D8, the start marker of a JPEG stream, and decode to
        // 150 by 150.
        assertEquals((byte) 0xFF, msg.thumbData[0]);
        assertEquals((byte) 0xD8, msg.thumbData[1]);
        Bitmap thumb = BitmapFactory.decodeByteArray(msg.thumbData, 0, msg.thumbData.length);
        assertEquals(150, thumb.getWidth());
        assertEquals(150, thumb.getHeight());

        main.sendMessageToWXSSession("Fish", "Come and play", "http://127.0.0.1:8095/share");
        host.waitFor(() -> host.otherApps.size() > 1);
        // A session share uses scene 0 and overwrites the stored scene.
        assertEquals(0, new SendMessageToWX.Req(host.otherApps.get(1).getExtras()).scene);
        assertEquals(0, MainActivity.mTargetSceneCurrent);
    }

    @Test
    public void shareAnswersReachUnityWithTheLastScene() {
        startMain();
        // The scene is set by hand because the share answer reports, as resultCode, whatever scene
        // was stored last.
        MainActivity.mTargetSceneCurrent = 1;
        assertAnswer(WXEntryActivity.class, new SendMessageToWX.Resp(), BaseResp.ErrCode.ERR_OK,
                "(SDK_CONNECT) doShareBack {\"resultFunction\":\"1\",\"resultCode\":\"1\",\"resultMsg\":\"发送成功\"}");
        MainActivity.mTargetSceneCurrent = 0;
        assertAnswer(WXEntryActivity.class, new SendMessageToWX.Resp(), BaseResp.ErrCode.ERR_USER_CANCEL,
                "(SDK_CONNECT) doShareBack {\"resultFunction\":\"2\",\"resultCode\":\"0\",\"resultMsg\":\"发送取消\"}");
        // A send failure has its own message, different from the cancel message.
        assertAnswer(WXEntryActivity.class, new SendMessageToWX.Resp(), BaseResp.ErrCode.ERR_SENT_FAILED,
                "(SDK_CONNECT) doShareBack {\"resultFunction\":\"2\",\"resultCode\":\"0\",\"resultMsg\":\"发送后返回\"}");
    }

    @Test
    public void wxPaySendsPayRequestFromJsonAndNothingForMalformedJson() throws Exception {
        MainActivity main = startMain();
        AndroidHost host = new AndroidHost(main);
        installWeChat();
        // The malformed JSON sends nothing and does not stop the next call, so exactly one intent
        // appears.
        main.wxPay("{not json");
        main.wxPay(PAY_JSON);
        host.waitFor(() -> !host.otherApps.isEmpty());
        assertEquals(1, host.otherApps.size());
        PayReq req = new PayReq();
        req.fromBundle(host.otherApps.get(0).getExtras());
        assertEquals(Arrays.asList("APP", "P1", "PRE1", "N1", "1412000000", "Sign=WXPay", "S1"),
                Arrays.asList(req.appId, req.partnerId, req.prepayId, req.nonceStr, req.timeStamp, req.packageValue, req.sign));
    }

    @Test
    public void payAnswersReachUnity() {
        startMain();
        // Five codes give five answers: only ERR_OK gives resultFunction 1, and the other four
        // give 2 with messages of their own.
        int[] codes = {BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED,
                BaseResp.ErrCode.ERR_UNSUPPORT, BaseResp.ErrCode.ERR_COMM};
        String[] expected = {"{\"resultFunction\":\"1\",\"resultMsg\":\"支付成功\"}", "{\"resultFunction\":\"2\",\"resultMsg\":\"支付取消\"}",
                "{\"resultFunction\":\"2\",\"resultMsg\":\"支付被拒绝\"}", "{\"resultFunction\":\"2\",\"resultMsg\":\"不支持错误\"}",
                "{\"resultFunction\":\"2\",\"resultMsg\":\"支付失败\"}"};
        for (int i = 0; i < codes.length; i++) {
            assertAnswer(WXPayEntryActivity.class, new PayResp(), codes[i], "(SDK_CONNECT) doPayBack " + expected[i]);
        }
    }

    @Test
    public void thumbnailCropIsASquareOfTheShorterSide() {
        MainActivity main = startMain();
        // A 150 by 200 source is cropped to a 150 square; below, a 200 by 120 source comes out 120
        // wide.
        Bitmap tall = Bitmap.createBitmap(150, 200, Bitmap.Config.ARGB_8888);
        byte[] jpeg = main.bmpToByteArrayEx(tall, true);
        Bitmap square = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(150, square.getWidth());
        assertEquals(150, square.getHeight());
        // Passing true recycles the source bitmap, while false leaves it usable.
        assertTrue(tall.isRecycled());
        Bitmap wide = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        jpeg = main.bmpToByteArrayEx(wide, false);
        assertEquals(120, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());
        assertFalse(wide.isRecycled());
    }
}
