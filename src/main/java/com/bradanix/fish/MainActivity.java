/*
 * Hosts the Unity game on Android and provides the native services its comments mark as Unity
 * calls: WeChat login, sharing and payment, hand-off to separate payment activities, screen
 * brightness, device and memory info, a referral code read from the clipboard, shake detection and
 * APK install. onCreate fills the static wxAPI and req fields through WXRegisterApp and starts the
 * push service. login, wxPay and both share methods then use those statics, so they rely on
 * onCreate having run first. Each of the other payment channels starts its own activity with a
 * Bundle whose "function" key names the action and whose "params" key carries the caller's JSON
 * string unchanged. The shake listener reports to Unity directly through Util.UnitySendMsg, while
 * the other methods return values or start activities.
 */
package com.bradanix.fish;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.igexin.sdk.PushManager;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.bradanix.fish.PayALi.ALiPay;
import com.bradanix.fish.PayHuiFuTong.HuiFuTongPay;
import com.bradanix.fish.PayWeiFuTong.WeiFuTongPay;
import com.bradanix.game.utils.LogHelper;
import com.bradanix.game.utils.sdk.PhoneUtil;
import com.bradanix.game.utils.sdk.Util;
import com.bradanix.game.utils.sdk.unityActivity;
import com.bradanix.game.utils.utils.HttpUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends unityActivity {

    public static String TAG = "MainActivity";

    /**
     * Shared WeChat API handle created in WXRegisterApp and used by login, wxPay, the share
     * methods and WXUnregisterApp. It stays null if creation failed, and those callers assume it
     * is set.
     */
    public static IWXAPI wxAPI;

    /**
     * A single auth request reused by every login call. login overwrites its scope and state
     * before each send.
     */
    public static SendAuth.Req req;

    /**
     * Copied from the application object in onCreate and returned unchanged by getStartKey.
     */
    public String startKey;                         // 启动方式

    private ExampleApplication app;

    /**
     * Scene of the most recent share request. Each share method overwrites it just before sending.
     */
    public static int mTargetSceneCurrent = 0;

    public int mTargetSceneSession = SendMessageToWX.Req.WXSceneSession;    // 好友

    public  int mTargetSceneTimeline = SendMessageToWX.Req.WXSceneTimeline;   // 朋友圈

    /**
     * 摇一摇
     */
    private SensorManager sensorManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // WX注册
        try {
            // Any exception is only printed, so onCreate goes on to the push setup even when
            // WeChat registration fails.
            WXRegisterApp(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The cast requires the manifest's application class to be ExampleApplication; any other
        // class makes it throw ClassCastException and ends onCreate here.
        app = (ExampleApplication) getApplication();
        startKey = app.startKey;

        // 初始化个推
        PushManager.getInstance().initialize(this.getApplicationContext(), DemoPushService.class);
        // Registers DemoIntentService to receive push events, using the same application context
        // that was passed to initialize just above.
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), DemoIntentService.class);
    }

    /**
     * 注册登录到微信接口
     */
    public void WXRegisterApp(Context context) {
        try {
            // The third argument, false, turns off the SDK's signature check. The same app id is
            // then registered with the WeChat client.
            wxAPI = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", false);
            wxAPI.registerApp("YOUR_WX_APP_ID");
            // Each registration replaces any earlier auth request with a fresh one.
            req = new SendAuth.Req();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 注销微信接口
     **/
    public void WXUnregisterApp() {
        try {
            // If wxAPI was never created, this throws. The catch only prints it, so onDestroy
            // still finishes.
            wxAPI.unregisterApp();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // ================================= 微信分享start ===================================

    /**
     * SendMessageToWX.Req.WXSceneTimeline	  //朋友圈
     * SendMessageToWX.Req.WXSceneSession	  //好友列表
     * <p>
     * 分享图文网页
     *
     * @param strTitle：标题
     * @param strDesc：  描述；
     * @param strUrl：   连接地址
     */
    public void sendMessageToWXSTimeline(String strTitle, String strDesc, String strUrl) {
        try {

            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = strUrl;

            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = strTitle;
            msg.description = strDesc;
            // The thumbnail comes from the bundled send_webpage drawable and is scaled to 150x150.
            // The full-size bitmap is recycled right after scaling because only the scaled copy is
            // used from here on.
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.send_webpage);
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
            bmp.recycle();
            // bmpToByteArrayEx crops the thumbnail square, encodes it as JPEG and recycles the
            // 150x150 copy, since the second argument is true.
            msg.thumbData = bmpToByteArrayEx(thumbBmp, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "webpage";
            req.message = msg;
            // Records the target scene alongside the request so that the last share's destination
            // stays on hand.
            mTargetSceneCurrent = mTargetSceneTimeline;
            req.scene = mTargetSceneTimeline;
            // Hands the request to the WeChat client. Any exception here or above is only printed,
            // and the caller is not told the share did not go out.
            wxAPI.sendReq(req);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * 分享图文网页给好友
     */
    public void sendMessageToWXSSession(String strTitle, String strDesc, String strUrl) {
        try {

            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = strUrl;

            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = strTitle;
            msg.description = strDesc;
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.send_webpage);
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
            bmp.recycle();
            msg.thumbData = bmpToByteArrayEx(thumbBmp, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "webpage";
            req.message = msg;
            // Same steps as sendMessageToWXSTimeline. Only the scene differs: WXSceneSession
            // targets a chat with a friend instead of the timeline.
            mTargetSceneCurrent = mTargetSceneSession;
            req.scene = mTargetSceneSession;
            wxAPI.sendReq(req);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * 转换头像为 正方形
     *
     * @param bmp          头像
     * @param needRecycle 是否释放
     */
    public byte[] bmpToByteArrayEx(Bitmap bmp, boolean needRecycle) {

        // The square side is the shorter dimension. A 150x150 thumbnail gives 150 and a 200x120
        // bitmap gives 120; the crop keeps the top-left size-by-size region.
        int size;
        if (bmp.getHeight() > bmp.getWidth())
            size = bmp.getWidth();
        else
            size = bmp.getHeight();

        // RGB_565 has no alpha channel, which suits the JPEG output since JPEG cannot store
        // transparency.
        Bitmap resultBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(resultBitmap);

        while (true) {
            canvas.drawBitmap(bmp, new Rect(0, 0, size, size), new Rect(0, 0, size,
                    size), null);
            // With needRecycle true the source is recycled here, so callers must not use bmp
            // after this call.
            if (needRecycle)
                bmp.recycle();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Quality 100 keeps the thumbnail at full JPEG quality. The encoded bytes are taken
            // from the stream before the result bitmap is recycled.
            resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            resultBitmap.recycle();
            byte[] result = baos.toByteArray();
            try {
                baos.close();
                // ByteArrayOutputStream.close has no effect and does not throw, so the method
                // normally returns on the first pass.
                return result;
            } catch (Exception e) {
            }
            size = bmp.getHeight();
        }
    }

    // ================================= 微信分享end ===================================
    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the WeChat API that onCreate registered, and a shake listener still on.
        WXUnregisterApp();
        // sensorManager is only assigned in startShake, so it is still null here if shaking never
        // started.
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorEventListener);
        }
    }

    /**
     * Click handler for a layout view. It always logs in through the WeChat channel.
     */
    public void login(View view) {
        login("WX");
    }

    /**
     * 登陆
     * 渠道
     *
     * @param channel
     */
    public void login(String channel) {
        // Channel names are matched exactly and case-sensitively. QQ and Guest only log a line,
        // any other name does nothing, and a null channel throws.
        if (channel.equals("QQ")) {
            Log.e(TAG, "调用QQ登录");

        } else if (channel.equals("WX")) {
            Log.e(TAG, "调用WX登录");

            // 未安装微信客户端则直接返回
            if (!wxAPI.isWXAppInstalled()) {
                showLog("您还未安装微信客户端");
                return;
            }

            // 提交授权登录信息到微信平台
            req.scope = "snsapi_userinfo";
            req.state = "qiuqiubuyu";
            wxAPI.sendReq(req);
        } else if (channel.equals("Guest")) {
            Log.e(TAG, "调用Guest登录");
        }

    }

    @Override
    public int getScreenBrightness() {
        // Falls back to 255, the top of the system brightness range, when the setting cannot be
        // read.
        int value = 255;
        try {
            ContentResolver cr = getContentResolver();
            value = android.provider.Settings.System.getInt(cr, android.provider.Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return value;
    }

    private void saveScreenBrightness(int brightness) {
        try {
            ContentResolver cr = getContentResolver();
            // Writing system settings needs the app to hold the WRITE_SETTINGS grant. A failure is
            // only printed, and the window brightness set just before stays in effect.
            android.provider.Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, brightness);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setScreenBrightnessEx(int brightness) {
        // Clamps the value to 1..255 before use: 0 becomes 1 and 300 becomes 255, so the window
        // brightness never reaches 0.
        if (brightness <= 1) {
            brightness = 1;
        }
        if (brightness >= 255)
            brightness = 255;
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Window brightness is a float from 0 to 1. For example, 128 gives 128/255 ≈ 0.502; the
        // 255.0F literal keeps the division in floating point.
        layoutParams.screenBrightness = brightness / 255.0F;
        window.setAttributes(layoutParams);
        // The window change applies to this activity at once. Saving the system setting as well
        // keeps the level in effect outside this window.
        saveScreenBrightness(brightness);
    }

    // 亮度设置转到主线程执行
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    case 2000:
                        // msg.obj holds the boxed Integer from setScreenBrightness, and the cast
                        // unboxes it. A null or any other type throws, and the catch only prints
                        // it.
                        MainActivity.this.setScreenBrightnessEx((int) msg.obj);
                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    @Override
    public void setScreenBrightness(int brightness) {
        Message msg = new Message();
        // Must equal the case label in mHandler, because any other what value is ignored there.
        msg.what = 2000;
        msg.obj = brightness;
        mHandler.sendMessage(msg);
    }

    /**
     * unity调用获取native手机号
     **/
    @Override
    public String getNativePhoneNumber() {
        String phone = "";
        try {
            // On any exception the result becomes the error text set in the catch. Returning from
            // finally means the caller always gets a string and never sees the exception.
            phone = PhoneUtil.getInstance(this).getPhoneNumber();
        } catch (Exception ex) {
            phone = "获取手机号异常";
            ex.printStackTrace();
        } finally {
            return phone;
        }
    }

    /**
     * unity调用 ALiPay
     */
    public void unityALiPay(String params) {
        // Passes the JSON string to ALiPay without parsing it; the function value alipay selects
        // the payment action.
        Intent intent = new Intent(MainActivity.this, ALiPay.class);
        Bundle bundle = new Bundle();
        bundle.putString("function", "alipay");
        bundle.putString("params", params);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MainActivity.this.startActivity(intent);
    }

    /**
     * unity 调用微信支付 官方提供
     */
    public void wxPay(String param) {
        showLog("微信支付参数：" + param);
        try {
            // Each key missing from the JSON becomes an empty field rather than an error, so a
            // partial object still produces a request. Keys are read in lower case, for example
            // appid for appId. JSON that cannot be parsed ends in the catch, and no request is
            // sent.
            JSONObject wxPayParam = new JSONObject(param);
            PayReq req = new PayReq();
            req.appId = wxPayParam.has("appid") ? wxPayParam.getString("appid") : "";
            req.partnerId = wxPayParam.has("partnerid") ? wxPayParam.getString("partnerid") : "";
            req.prepayId = wxPayParam.has("prepayid") ? wxPayParam.getString("prepayid") : "";
            req.nonceStr = wxPayParam.has("noncestr") ? wxPayParam.getString("noncestr") : "";
            req.timeStamp = wxPayParam.has("timestamp") ? wxPayParam.getString("timestamp") : "";
            req.packageValue = wxPayParam.has("package") ? wxPayParam.getString("package") : "";
            req.sign = wxPayParam.has("sign") ? wxPayParam.getString("sign") : "";
            req.extData = "app data"; // optional
            wxAPI.sendReq(req);

        } catch (JSONException e) {
        }
    }

    public void unityCheckAliPay() {
        // Same launch as unityALiPay, but with function alicheck and no params entry.
        Intent intent = new Intent(MainActivity.this, ALiPay.class);
        Bundle bundle = new Bundle();
        bundle.putString("function", "alicheck");
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MainActivity.this.startActivity(intent);
    }


    @Override
    public String getDeviceId_2() {
        // getDeviceId needs the READ_PHONE_STATE permission. Without it the call throws
        // SecurityException, which is not caught here.
        TelephonyManager phoneMgr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        return phoneMgr.getDeviceId();
    }

    @Override
    public String getPhoneVersion() {
        // The user-visible release string, such as "9", not the numeric API level.
        return android.os.Build.VERSION.RELEASE;
    }

    @Override
    public String getPhoneModel() {
        return android.os.Build.MODEL;
    }

    @Override
    public String getPhoneBrand() {
        return android.os.Build.BRAND;
    }

    @Override
    public String getStartKey() {
        return startKey;
    }


    // ======================== 汇付通支付渠道 start =====================
    // 调用汇付通微信支付接口
    public void unityHFTWXPay(String params) {
        // Uses the same Bundle layout as the other channels: function weiXinPay plus the caller's
        // params, sent to HuiFuTongPay.
        Intent intent = new Intent(this, HuiFuTongPay.class);
        Bundle bundle = new Bundle();
        bundle.putString("function", "weiXinPay");
        bundle.putString("params", params);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intent);
    }


    // ======================== 汇付通支付渠道 end =====================

    // ======================== 威富通支付渠道 start =====================

    /**
     * 检查是否安装 微信
     **/
    public boolean IsWeixinAvilible() {
        // Delegates to the static check in WeiFuTongPay.
        return WeiFuTongPay.isWeixinAvilible(this);
    }

    /**
     * unity调用威富通微信支付
     */
    public void unityWFTWXPay(String params) {
        // Builds the same function key and params as unityHFTWXPay; only the target activity
        // differs.
        Intent intent = new Intent(this, WeiFuTongPay.class);
        Bundle bundle = new Bundle();
        bundle.putString("function", "weiXinPay");
        bundle.putString("params", params);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intent);
    }
    // ======================== 威富通支付渠道 end =====================


    /**
     * 安装apk
     *
     * @param url apk文件路径
     */
    @Override
    public void install(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.parse("file://" + url);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Android 7+ refuses file:// in intents: the APK goes through the app's FileProvider.
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(url));
            // Gives the package installer temporary read access to the content URI; without it the
            // installer could not open the file.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri,
                "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /*******************************************************************************************
                                           Unity调用接口
     */

    public String GetSystemMemoryInfo() {
        LogHelper.v(TAG, "GetSystemMemoryInfo", "调用成功");
        String model;
        String androidVersion;
        String sdkVersion;
        String IMEI;
        long totalMem;
        long availMem;
        long runtimeMem;
        String CurProcessCpuRate;
        String TotalCpuRate;

        // Collects the values from PhoneUtil and joins them as key:value pairs separated by '|'.
        // The model value itself holds a ':' (brand:model), so a parser has to split on '|' first
        // and then only on the first ':' of each pair.
        PhoneUtil mPhoneUtil = PhoneUtil.getInstance(this);

        androidVersion = android.os.Build.VERSION.RELEASE;

        // The SDK version of this code, not read from the device.
        sdkVersion = Common.SDK_VERSION_CODE;

        IMEI = mPhoneUtil.getIMEI();

        model = PhoneUtil.getBrand() + ":" + PhoneUtil.getModel();

        totalMem = mPhoneUtil.getTotalMemory();

        availMem = mPhoneUtil.getAvailMemory();

        runtimeMem = mPhoneUtil.getRuntimeMem();

        // The int cast truncates the CPU rate to a whole percent; for example, 12.8 becomes "12%".
        CurProcessCpuRate = (int) mPhoneUtil.getCurProcessCpuRate() + "%";

        TotalCpuRate = (int) mPhoneUtil.getTotalCpuRate() + "%";

        String resultStr = "model:" + model + "|"
                + "androidVersion:" + androidVersion + "|"
                + "sdkVersion:" + sdkVersion + "|"
                + "IMEI:" + IMEI + "|"
                + "totalMem:" + totalMem + "|"
                + "availMem:" + availMem + "|"
                + "runtimeMem:" + runtimeMem + "|"
                + "CurProcessCpuRate:" + CurProcessCpuRate + "|"
                + "TotalCpuRate:" + TotalCpuRate;
        showLog(resultStr);
        return resultStr;
    }


    /**
     * 获取推广员
     */

    public String getTGY() {
        // Stays "0" when the clipboard holds no plain text or the text has no colon.
        String lastTgyid = "0";
        // 获取文本剪贴板
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipDescription description = clipboard.getPrimaryClipDescription();
        if (description != null && description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {  // 如果是文本
            ClipData cdText = clipboard.getPrimaryClip();
            // Reads only the first item of the clip.
            ClipData.Item item = cdText.getItemAt(0);
            showLog("推广码获取：" + item.getText().toString());
            // 此处是TEXT文本信息
            String mClipBoard = item.getText().toString();
            // Splits on the ASCII colon and takes the second piece. For example, ab:123 gives 123
            // and ab:12:3 gives 12.
            String parts[] = mClipBoard.split(":");
            if (parts.length > 1) {
                lastTgyid = parts[1];//注意:区分中英文的：
            }

        }

        return lastTgyid;
    }


    /**
     * 开始摇一摇
     */
    public void startShake() {
        Log.d(TAG, "startShake:开始摇一摇");
        // Each call fetches the SensorManager again and registers the same listener.
        // SENSOR_DELAY_UI sets a rate suited to UI updates.
        sensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
        Sensor mAccelerometerSensor =
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        /*注册监听函数*/
        sensorManager.registerListener(sensorEventListener, mAccelerometerSensor, SensorManager.SENSOR_DELAY_UI);

    }


    /**
     * 结束摇一摇
     */
    public void stopShake() {
        Log.d(TAG, "stopShake:结束摇一摇");
        /*取消监听函数*/
        sensorManager.unregisterListener(sensorEventListener);

    }


    // 监听摇一摇
    SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            /*探测到加速度变化*/
            /*values[0]:X轴，values[1]：Y轴，values[2]：Z轴*/
            float[] values = event.values;
            float x = values[0]; // x轴方向的重力加速度，向右为正
            float y = values[1]; // y轴方向的重力加速度，向前为正
            float z = values[2]; // z轴方向的重力加速度，向上为正
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                // The threshold is 15 m/s² on any single axis. Gravity alone gives about 9.8 on
                // one axis, so a device at rest stays under it and only a sharp movement crosses
                // it. Every event over the threshold sends doShakeBack again, so one shake can
                // report several times.
                int mediumValue = 15;

                if (x >= mediumValue || x <= -mediumValue || y >= mediumValue || y <= -mediumValue || z >= mediumValue || z <= -mediumValue) {
                    Log.d(TAG, "startShake:摇一摇成功");
                    Util.UnitySendMsg("doShakeBack", Util.GetSuccessStr("摇一摇成功"));
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }


    };


    private void showLog(String Message) {
        // Logs every message at error level under TAG, ordinary status text included.
        Log.e(TAG, Message);
    }


    // test
    public void pay(View v) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The base address is read through PhoneUtil.getAppMetaData with the key
                // PayServerHome, and a fixed query string is appended to it.
                String url = PhoneUtil.getInstance(MainActivity.this).getAppMetaData("PayServerHome") + "/sdk/weixin/pay?CpsID=1&PayChannel=1&UserID=1&GoodsID=41&BuyNum=1&SdkVer=&LoginVer=&Ext=android&tdsourcetag=s_pctim_aiomsg";
                HttpUtils.doGetAsyn(url, new HttpUtils.CallBack() {
                    @Override
                    public void onRequestComplete(String result) {
                        // The server result is ignored. Each time the request completes, wxPay
                        // gets the fixed JSON string written here.
                        MainActivity.this.wxPay("{\"appid\":\"YOUR_WX_APP_ID\",\"fishOrderSn\":\"18090716570591577\",\"noncestr\":\"gs1h2p7282\",\"package\":\"Sign=WXPay\",\"partnerid\":\"YOUR_WX_PARTNER_ID\",\"prepayid\":\"YOUR_WX_PREPAY_ID\",\"sign\":\"YOUR_WX_PAY_SIGN\",\"timestamp\":\"1536310625\"}");
                    }

                });
            }
        });


    }

    public void pay1(View v) {
        String params = "{\"partner\":\"YOUR_ALIPAY_PARTNER_ID\",\"seller_id\":\"YOUR_ALIPAY_PARTNER_ID\",\"out_trade_no\":\"2016031711500718518821073\",\"subject\":\"\\u4e00\\u5927\\u628a\\u8d1d\\u58f3\",\"body\":\"\\u4e00\\u5927\\u628a\\u8d1d\\u58f3\",\"total_fee\":10,\"notify_url\":\"http:\\/\\/channel.example\\/notify\\/Alipay.php\",\"service\":\"mobile.securitypay.pay\",\"payment_type\":\"1\",\"_input_charset\":\"utf-8\",\"it_b_pay\":\"30m\",\"return_url\":\"m.alipay.com\",\"sign\":\"YOUR_ALIPAY_SIGN\",\"sign_type\":\"RSA\"}";

        // Sends the fixed parameter string above through the same unityALiPay path the Unity side
        // uses.
        this.unityALiPay(params);
    }
}
