/*
 * Tests what MainActivity does on start and the shared SDK helpers: the start key reported to the
 * local game server on port 8095, the order the push services start in, the pay call that goes to
 * the server and then to WeChat, the GET helper, MD5 and manifest meta-data reads. Each test
 * relies on the server started once by AppTestBase and reads what it recorded in
 * GameServer.requests.
 */
package com.bradanix.fish;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;

import com.bradanix.game.utils.sdk.HttpRequest;
import com.bradanix.game.utils.sdk.PhoneUtil;
import com.bradanix.game.utils.sdk.Util;

import gameserver.GameServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The start-key report, push registration, the test pay server call. */
public class AppStartTest extends AppTestBase {

    @Test
    public void startReportsKeyToServerAndGetStartKeyReturnsIt() {
        MainActivity main = startMain();
        assertTrue(RuntimeEnvironment.getApplication() instanceof ExampleApplication);
        assertNotNull(MainActivity.wxAPI);
        String key = main.getStartKey();
        // The key must be 32 uppercase hex characters, the same shape Util.MD5 returns.
        assertTrue(key, key.matches("[0-9A-F]{32}"));
        String model = Build.BRAND + "-" + Build.MODEL + "-android" + Build.VERSION.RELEASE;
        // Imei is null because no device id is set in this test, and Channel comes from the
        // ChannelNo meta-data; the text after Version= is not checked.
        assertTrue(GameServer.requests.toString(), GameServer.requests.contains("/UpdateKey?&Step=1&UniqueKey=" + key
                + "&PhoneModel=" + model + "&Imei=null&Channel=1001&Version="));
    }

    @Test
    public void startRegistersBothPushServices() {
        startMain();
        Intent first = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Intent second = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DemoPushService.class.getName(), first.getComponent().getClassName());
        assertEquals(DemoIntentService.class.getName(), second.getComponent().getClassName());
    }

    @Test
    public void payHandlerCallsTheConfiguredServerThenWeChatPay() throws Exception {
        MainActivity main = startMain();
        AndroidHost host = new AndroidHost(main);
        installWeChat();
        // Clearing after start drops the start-key report, so the single request counted below is
        // the pay call.
        GameServer.requests.clear();
        main.pay(null);
        host.waitFor(() -> !host.otherApps.isEmpty());
        assertEquals(1, GameServer.requests.size());
        assertTrue(GameServer.requests.get(0).startsWith("/sdk/weixin/pay?CpsID=1&PayChannel=1&UserID=1&GoodsID=41"));
        // The prepay id sent to WeChat is the one in the server's reply.
        assertEquals("YOUR_WX_PREPAY_ID", host.otherApps.get(0).getStringExtra("_wxapi_payreq_prepayid"));
    }

    @Test
    public void sendGetJoinsUrlAndParamsAndGivesEmptyOnFailure() {
        GameServer.requests.clear();
        // sendGet puts an & between the url and the params, so the recorded path reads
        // UpdateKey?&Step=1; an unknown path yields "".
        assertEquals("1", HttpRequest.sendGet("http://127.0.0.1:8095/UpdateKey?", "Step=1&UniqueKey=AB"));
        assertEquals("/UpdateKey?&Step=1&UniqueKey=AB", GameServer.requests.get(0));
        assertEquals("", HttpRequest.sendGet("http://127.0.0.1:8095/unknown?", "x=1"));
    }

    @Test
    public void md5IsUppercaseHexOfTheDigest() {
        // Util.MD5 gives the digest of "abc" as uppercase hex.
        assertEquals("900150983CD24FB0D6963F7D28E17F72", Util.MD5("abc"));
    }

    @Test
    public void appMetaDataReadsStringsAndInts() {
        PhoneUtil util = PhoneUtil.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("Open", util.getAppMetaData("StartKey"));
        // The int form reads ChannelNo as the text 1001 and gives "0" for a missing key, while the
        // plain form gives null for it.
        assertEquals("1001", util.getAppMetaData("ChannelNo", true));
        assertEquals("0", util.getAppMetaData("NoSuchKey", true));
        assertNull(util.getAppMetaData("NoSuchKey"));
        assertEquals("http://127.0.0.1:8095/UpdateKey?", util.getAppMetaData("UpdateKeyHome", false));
    }
}
