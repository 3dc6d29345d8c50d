/*
 * Same helpers as the plain base activity, but built on UnityPlayerActivity so a Unity game's
 * activity gets them: brightness read and set, memory and device details, the start key and APK
 * install. onCreate must run first, because it copies startKey from baseApplication and caches the
 * PhoneUtil instance used for phone number, IMEI and total memory. setScreenBrightness only posts
 * a Message; mHandler later clamps the value to 1–255, sets this window's brightness as a 0–1
 * fraction and saves it to system settings. The brightness and memory helpers catch exceptions,
 * log them and fall back to defaults.
 */
package com.bradanix.game.utils.sdk;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.view.Window;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayerActivity;
import com.bradanix.game.utils.LogHelper;

import java.io.File;

/**
 * 公用方法类
 */
public class unityActivity extends UnityPlayerActivity {
    private static final String TAG = "unityActivity";

    /**
     * Filled in onCreate from baseApplication; null when its init skipped the "Open" branch.
     */
    public String startKey;
    /**
     * Assigned in onCreate; getPhoneMemory, getNativePhoneNumber and getDeviceId_2 depend on it,
     * so they must be called after onCreate.
     */
    private PhoneUtil phoneInfo;
    public boolean queried = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException unless the manifest's application class is baseApplication or
        // a subclass.
        startKey = ((baseApplication) getApplication()).startKey;
        phoneInfo = PhoneUtil.getInstance(this);
    }

    /**
     * 获取系统当前屏幕亮度值 0--255
     */
    public int getScreenBrightness() {
        // Fallback when the setting cannot be read, so a failure reports full brightness.
        int screenBrightness = 255;
        try {
            screenBrightness = Settings.System.getInt(getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
        	LogHelper.e(TAG, "getScreenBrightness",
					e.getMessage());
            e.printStackTrace();
        }
        return screenBrightness;
    }

    /**
     * 将修改的屏幕亮度值保存到系统设置
     */
    private void saveScreenBrightness(int brightness) {
        try {
            // A failure here, for example from lacking permission to write system settings, is
            // only logged; the window brightness set just before remains.
            Settings.System.putInt(getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, brightness);
        } catch (Exception e) {
        	LogHelper.e(TAG, "saveScreenBrightness",
					e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 实际调节屏幕亮度的方法
     */
    private void setScreenBrightnessEx(int brightness) {
        // Clamp into 1–255: -5 becomes 1, 400 becomes 255.
        if (brightness <= 1) {
            brightness = 1;
        }
        if (brightness >= 255) {
            brightness = 255;
        }
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window
                .getAttributes();
        // Converts to the 0–1 range: 64 gives 64/255 ≈ 0.251, applied to this window only.
        layoutParams.screenBrightness = brightness / 255.0F;
        window.setAttributes(layoutParams);
        // Runs after the window update, so the visible change does not depend on this write.
        saveScreenBrightness(brightness);
    }

    /**
     * 设置屏幕亮度，通过Handler交给主线程处理
     *
     * @param brightness 0--255
     */
    public void setScreenBrightness(int brightness) {
        try {
            Message messageTask = new Message();
            // SYSTEM_SCREEN_BRIGHTNESS is the only code the handler acts on. The int is boxed here
            // and parsed back from its text there.
            messageTask.what = Constants.SYSTEM_SCREEN_BRIGHTNESS;
            messageTask.obj = brightness;//我们发消息出去
            // Handling happens afterwards on mHandler's looper; the brightness is unchanged when
            // this returns.
            mHandler.sendMessage(messageTask);

        } catch (Exception e) {
            LogHelper.e(TAG, "setScreenBrightness",
					e.getMessage());
        }
    }

    /**
     * Created during activity construction on the main thread, so the no-argument constructor ties
     * it to the main looper and window updates happen there.
     */
    private Handler mHandler = new Handler()//这里接消息并进行处理
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    case Constants.SYSTEM_SCREEN_BRIGHTNESS:
                    {
                        int l = Integer.parseInt(msg.obj.toString());//获取传入的值  0--255
                        setScreenBrightnessEx(l);
                    }
                    break;
                }
            } catch (Exception ex) {
            	LogHelper.e(TAG, "handleMessage",
						ex.getMessage());
                ex.printStackTrace();
            }

        }
    };

    /**
     * 获取手机可用内存(KB)
     */
    private String getAvailMemory() {
        String value = "";
        try {
            ActivityManager am = (ActivityManager) this
                    .getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
			// Bytes to KB by integer division: 2147483648 bytes gives "2097152".
			value = String.valueOf(mi.availMem / 1024);
        } catch (Exception ex) {
        	LogHelper.e(TAG, "getAvailMemory",
					ex.getMessage());
            ex.printStackTrace();
        }
        return value;
    }

    /**
     * 获取手机内存信息，格式为 可用内存/内存总大小
     */
    public String getPhoneMemory() {
        String value = "";
        try {
            // Produces "available/total", e.g. "2097152/<total>"; an empty available part leaves a
            // leading "/".
            value = getAvailMemory() + "/" + phoneInfo.getTotalMemory();
        } catch (Exception ex) {
        	LogHelper.e(TAG, "getAvailMemory",
					ex.getMessage());
            ex.printStackTrace();
        }

        return value;
    }

    /**
     * 获取本机电话号码
     */
    public String getNativePhoneNumber() {
        return phoneInfo.getPhoneNumber();
    }

    /**
     * 获取IMEI码
     *
     * @return String
     */
    public String getDeviceId_2() {
        return phoneInfo.getIMEI();
    }

    /**
     * 获取Android版本
     *
     * @return String
     */
    public String getPhoneVersion() {
        // Static call, usable before onCreate.
        return PhoneUtil.getVersion();
    }

    /**
     * 获取手机型号
     *
     * @return String
     */
    public String getPhoneModel() {
        return PhoneUtil.getModel();
    }

    /**
     * 获取手机品牌
     *
     * @return String
     */
    public String getPhoneBrand() {
        return PhoneUtil.getBrand();

    }
    /**
     * 获取启动值
     *
     * @return String
     */
    public String getStartKey() {

        // Can be null, as noted on the field.
        return startKey;

    }
    // 安装
    public void install(String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because the install screen may be started from a context without its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.parse("file://" + apkPath);
        // getUriForFile throws IllegalArgumentException unless a FileProvider with authority
        // "<package>.fileprovider" is declared and its paths include apkPath.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Android 7+ refuses file:// in intents: the APK goes through the app's FileProvider.
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(apkPath));
            // Grants the installer read access to the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri,
                "application/vnd.android.package-archive");
        startActivity(intent);
    }

}
