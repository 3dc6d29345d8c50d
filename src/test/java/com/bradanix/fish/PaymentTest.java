/*
 * Drives the Alipay, HuiFuTong and WeiFuTong pay paths of MainActivity end to end, with
 * AndroidHost building each pay activity the app starts and passing its result back. The plug-in
 * classes take a scripted answer through a static answerWith, and each test looks only at the
 * Unity messages that appeared after its own call. Orders arrive as JSON strings in the shapes
 * below.
 */
package com.bradanix.fish;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.bradanix.fish.PayALi.PayResult;
import com.heepay.plugin.HeepayPlugin;
import com.switfpass.pay.activity.PayPlugin;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Alipay pay and account check, HuiFuTong pay, WeiFuTong pay. */
public class PaymentTest extends AppTestBase {

    /**
     * An Alipay order as JSON; the app turns it into quoted key=value pairs.
     */
    private static final String ALI_ORDER = "{\"partner\":\"P\",\"seller_id\":\"S\",\"out_trade_no\":\"ALI-1\",\"subject\":\"pearls\","
            + "\"body\":\"100 pearls\",\"total_fee\":\"6.00\",\"notify_url\":\"http://127.0.0.1:8095/notify\","
            + "\"service\":\"mobile.securitypay.pay\",\"payment_type\":\"1\",\"_input_charset\":\"utf-8\","
            + "\"return_url\":\"m.alipay.com\",\"sign\":\"SIGN\",\"sign_type\":\"RSA\"}";
    /**
     * AppID, OrderID and TokenID feed the plug-in params; a false return is the refused case
     * tested below.
     */
    private static final String HFT_ORDER = "{\"return\":true,\"AppID\":\"AGENT\",\"OrderID\":\"BILL\",\"TokenID\":\"TOKEN\"}";
    private static final String WFT_ORDER = "{\"token_id\":\"TOKEN-W\",\"fishOrderSn\":\"WFT-1\"}";

    private MainActivity main;
    private AndroidHost host;

    @Before
    public void start() {
        main = startMain();
        host = new AndroidHost(main);
    }

    /**
     * The answers are static, so they go back to the unpaid ones after every test and one test's
     * answer cannot leak into the next.
     */
    @After
    public void answerUnpaidAgain() {
        PayTask.answerWith("6001");
        HeepayPlugin.answerWith("-1");
        PayPlugin.answerWith("fail");
    }

    /**
     * Counts the Unity messages, runs the call, waits up to about 5 s for a new one, settles so
     * late messages are caught too, and returns only the messages added after the call.
     */
    private List<String> payUntilUnityAnswers(Runnable call) throws InterruptedException {
        int before = unityMessages().size();
        call.run();
        host.waitFor(() -> unityMessages().size() > before);
        host.settle();
        List<String> messages = unityMessages();
        return messages.subList(before, messages.size());
    }

    @Test
    public void aliPayBuildsOrderAndAnswersUnpaidWithOrderId() throws Exception {
        List<String> answers = payUntilUnityAnswers(() -> main.unityALiPay(ALI_ORDER));
        assertEquals("[(SDK_CONNECT) doPayBack {\"orderId\":\"ALI-1\",\"resultFunction\":\"2\",\"resultMsg\":\"支付失败!6001\"}]", answers.toString());
        // The pairs keep the JSON order, except that it_b_pay="30m" is inserted after
        // _input_charset; the whole string must appear in a log line under tag 123, inside
        // result={...}.
        String order = "partner=\"P\"&seller_id=\"S\"&out_trade_no=\"ALI-1\"&subject=\"pearls\"&body=\"100 pearls\"&total_fee=\"6.00\""
                + "&notify_url=\"http://127.0.0.1:8095/notify\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\""
                + "&_input_charset=\"utf-8\"&it_b_pay=\"30m\"&return_url=\"m.alipay.com\"&sign=\"SIGN\"&sign_type=\"RSA\"";
        assertTrue(ShadowLog.getLogsForTag("123").stream().anyMatch(l -> l.msg.contains("result={" + order + "}")));
        // The pay activity the app launched has finished by the time the answer is back.
        assertTrue(host.lastLaunched().isFinishing());
    }

    @Test
    public void aliPayPaidAndConfirmingAnswers() throws Exception {
        // 9000 answers paid with resultFunction 1, while 8000 answers confirming, still with
        // resultFunction 2.
        PayTask.answerWith("9000");
        assertEquals("[(SDK_CONNECT) doPayBack {\"orderId\":\"ALI-1\",\"resultFunction\":\"1\",\"resultMsg\":\"支付成功!\"}]",
                payUntilUnityAnswers(() -> main.unityALiPay(ALI_ORDER)).toString());
        PayTask.answerWith("8000");
        assertEquals("[(SDK_CONNECT) doPayBack {\"orderId\":\"ALI-1\",\"resultFunction\":\"2\",\"resultMsg\":\"支付确认中!\"}]",
                payUntilUnityAnswers(() -> main.unityALiPay(ALI_ORDER)).toString());
    }

    @Test
    public void aliPayWithoutSignAnswersFailedAndFinishes() throws Exception {
        // Removing the sign field makes the answer a plain failure with no status code.
        assertEquals("[(SDK_CONNECT) doPayBack {\"orderId\":\"ALI-1\",\"resultFunction\":\"2\",\"resultMsg\":\"支付失败!\"}]",
                payUntilUnityAnswers(() -> main.unityALiPay(ALI_ORDER.replace("\"sign\":\"SIGN\",", ""))).toString());
        assertTrue(host.lastLaunched().isFinishing());
    }

    @Test
    public void payResultReadsStatusAndResultEvenWithSeparatorsInside() {
        // Semicolons and braces inside result do not end the field, and an empty string leaves the
        // status null.
        PayResult result = new PayResult("resultStatus={4000};result={a=\"1\";b={2}};memo={m}");
        assertEquals("4000", result.getResultStatus());
        assertEquals("a=\"1\";b={2}", result.getResult());
        assertNull(new PayResult("").getResultStatus());
    }

    @Test
    public void aliAccountCheckAnswersFalse() throws Exception {
        assertEquals("[(SDK_CONNECT) doCheckPayBack false]", payUntilUnityAnswers(main::unityCheckAliPay).toString());
    }

    @Test
    public void huiFuTongRefusedOrderAnswersFailed() throws Exception {
        // When return is false, the answer is a failure with the generic failed text.
        assertEquals("[(SDK_CONNECT) doPayBack {\"resultFunction\":\"2\",\"resultMsg\":\"支付失败!\"}]",
                payUntilUnityAnswers(() -> main.unityHFTWXPay("{\"return\":false,\"msgstr\":\"no\"}")).toString());
    }

    @Test
    public void huiFuTongStartsPlugInAndAnswersItsRespCode() throws Exception {
        assertEquals("[(SDK_CONNECT) doPayBack {\"resultFunction\":\"2\",\"resultMsg\":\"支付失败\"}]",
                payUntilUnityAnswers(() -> main.unityHFTWXPay(HFT_ORDER)).toString());
        Activity plugIn = host.lastLaunched();
        // The plug-in gets the token, agent id and bill number joined by commas, followed by 30.
        assertEquals("TOKEN,AGENT,BILL,30", plugIn.getIntent().getStringExtra("params"));
        // The reset answer -1 gave failure above; 01 answers paid and 00 answers processing.
        HeepayPlugin.answerWith("01");
        assertEquals("[(SDK_CONNECT) doPayBack {\"resultFunction\":\"1\",\"resultMsg\":\"支付成功\"}]",
                payUntilUnityAnswers(() -> main.unityHFTWXPay(HFT_ORDER)).toString());
        HeepayPlugin.answerWith("00");
        assertEquals("[(SDK_CONNECT) doPayBack {\"resultFunction\":\"2\",\"resultMsg\":\"处理中...\"}]",
                payUntilUnityAnswers(() -> main.unityHFTWXPay(HFT_ORDER)).toString());
    }

    @Test
    public void weiFuTongStartsPlugInAndAnswersWithOrderId() throws Exception {
        assertEquals("[(SDK_CONNECT) doPayBack {\"orderId\":\"WFT-1\",\"resultFunction\":\"2\",\"resultMsg\":\"支付失败！\"}]",
                payUntilUnityAnswers(() -> main.unityWFTWXPay(WFT_ORDER)).toString());
        Intent toPlugIn = host.lastLaunched().getIntent();
        // The request carries the token and a fixed wap trade type, and out_trade_no stays null;
        // the orderId Unity gets is fishOrderSn.
        assertEquals("token_id=TOKEN-W trade_type=pay.weixin.wap money=0.0 out_trade_no=null",
                String.valueOf(toPlugIn.getSerializableExtra("requestMsg")));
        PayPlugin.answerWith("success");
        assertEquals("[(SDK_CONNECT) doPayBack {\"orderId\":\"WFT-1\",\"resultFunction\":\"1\",\"resultMsg\":\"支付成功！\"}]",
                payUntilUnityAnswers(() -> main.unityWFTWXPay(WFT_ORDER)).toString());
        // fail gave failure above and success answers paid; a null answer is reported as
        // cancelled.
        PayPlugin.answerWith(null);
        assertEquals("[(SDK_CONNECT) doPayBack {\"orderId\":\"WFT-1\",\"resultFunction\":\"2\",\"resultMsg\":\"取消支付！\"}]",
                payUntilUnityAnswers(() -> main.unityWFTWXPay(WFT_ORDER)).toString());
    }

    @Test
    public void weixinAvailableOnlyWhenItsPackageIsInstalled() {
        // IsWeixinAvilible turns true only once a package named com.tencent.mm is installed.
        assertFalse(main.IsWeixinAvilible());
        installWeChat();
        assertTrue(main.IsWeixinAvilible());
    }
}
