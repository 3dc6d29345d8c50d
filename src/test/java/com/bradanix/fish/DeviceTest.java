/*
 * Checks MainActivity's device-facing methods against Robolectric's shadows: screen brightness,
 * phone facts and memory, the promoter code read from the clipboard, APK install, shake detection,
 * and RWUtil's user store and clipboard. Each test gets a fresh MainActivity from start(), and
 * values are planted in shadow services before the method under test reads them.
 */
package com.bradanix.fish;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.bradanix.game.utils.utils.RWUtil;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** Brightness, device facts, promoter code, install, shake, user store and clipboard. */
public class DeviceTest extends AppTestBase {

    private MainActivity main;

    @Before
    public void start() {
        main = startMain();
    }

    /**
     * Sets brightness, drains the main looper so any posted window change lands, then checks that
     * window, system setting and getter agree on the clamped value; the window value is the
     * setting over 255, so 128 gives about 0.502.
     */
    private void brightness(int asked, int setting) throws Exception {
        main.setScreenBrightness(asked);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(setting / 255.0f, main.getWindow().getAttributes().screenBrightness, 0.0001f);
        assertEquals(setting, Settings.System.getInt(main.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(setting, main.getScreenBrightness());
    }

    @Test
    public void brightnessSetsWindowAndSettingClampedTo1Through255() throws Exception {
        brightness(128, 128);
        // Out-of-range requests are clamped: 0 becomes 1 and 300 becomes 255.
        brightness(0, 1);
        brightness(300, 255);
    }

    @Test
    public void deviceFactsComeFromTheDevice() {
        TelephonyManager tm = (TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setLine1Number("13800138000");
        shadowOf(tm).setDeviceId("860000000000001");
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // Memory is given in bytes: 4096 MiB total and 2048 MiB available.
        memory.totalMem = 4096L * 1024 * 1024;
        memory.availMem = 2048L * 1024 * 1024;
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        assertEquals("13800138000", main.getNativePhoneNumber());
        assertEquals("860000000000001", main.getDeviceId_2());
        assertEquals(Build.VERSION.RELEASE, main.getPhoneVersion());
        assertEquals(Build.MODEL, main.getPhoneModel());
        assertEquals(Build.BRAND, main.getPhoneBrand());
        // getPhoneMemory gives available memory in KiB and total in MiB: 2048 × 1024 = 2097152,
        // then 4096.
        assertEquals("2097152/4096", main.getPhoneMemory());
        // Only the prefix is compared, so whatever follows runtimeMem:0| is not checked.
        assertTrue(main.GetSystemMemoryInfo().startsWith("model:" + Build.BRAND + ":" + Build.MODEL + "|androidVersion:"
                + Build.VERSION.RELEASE + "|sdkVersion:1.0.0|IMEI:860000000000001|totalMem:4096|availMem:2048|runtimeMem:0|"));
    }

    @Test
    public void promoterCodeIsTheTextAfterTheFirstColon() {
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // With nothing on the clipboard the code is "0".
        assertEquals("0", main.getTGY());
        clipboard.setPrimaryClip(ClipData.newPlainText("t", "abc:123"));
        assertEquals("123", main.getTGY());
        clipboard.setPrimaryClip(ClipData.newPlainText("t", "a:b:c"));
        // Only the field between the first and second colon is returned, so a:b:c gives b, not
        // b:c.
        assertEquals("b", main.getTGY());
        clipboard.setPrimaryClip(ClipData.newPlainText("t", "abc"));
        assertEquals("0", main.getTGY());
        // A clip that holds a URI instead of text also yields "0", even though it contains a
        // colon.
        clipboard.setPrimaryClip(ClipData.newRawUri("u", Uri.parse("content://x/1:2")));
        assertEquals("0", main.getTGY());
    }

    @Test
    public void installStartsTheApkViewerInANewTaskThroughTheFileProvider() {
        main.install("/sdcard/Download/fish.apk");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The file path is appended after a root segment under the fileprovider authority; the
        // viewer must run in a new task and must be granted read access to that content URI.
        assertEquals(Uri.parse("content://com.bradanix.fish.fileprovider/root/sdcard/Download/fish.apk"), intent.getData());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void shakeOf15OnAnyAxisSendsDoShakeBackUntilStopped() {
        SensorManager sensors = (SensorManager) main.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowSensors.addSensor(accelerometer);
        main.startShake();
        // 15 on any single axis counts as a shake, negative values included, while 14.9 on two
        // axes plus 9.8 on the third does not, so four readings give three shakes.
        float[][] readings = {{15, 0, 0}, {0, -15, 0}, {0, 0, 15}, {14.9f, -14.9f, 9.8f}};
        for (float[] values : readings) {
            shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, values).build());
        }
        assertEquals(3, unityMessages().size());
        assertEquals("(SDK_CONNECT) doShakeBack {\"resultFunction\":\"1\",\"resultMsg\":\"摇一摇成功\"}", unityMessages().get(0));
        main.stopShake();
        // After stopShake even a reading of 20 sends nothing.
        shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {20, 0, 0}).build());
        assertEquals(3, unityMessages().size());
    }

    @Test
    public void userStoreAndClipboardReadBackWhatWasWritten() {
        RWUtil store = RWUtil.getInstance();
        assertTrue(store.setUser("uid", "first"));
        assertEquals("first", store.getUser("uid"));
        // A second setUser for the same key replaces the first value.
        assertTrue(store.setUser("uid", "second"));
        assertEquals("second", store.getUser("uid"));
        // The store is the file rrby/rrby.db under the app's files dir, and an unknown user reads
        // back as an empty string.
        assertTrue(new File(main.getFilesDir(), "rrby/rrby.db").exists());
        assertEquals("", store.getUser("nobody"));
        assertTrue(store.setCD("copied text", main));
        assertEquals("copied text", store.getCD(main));
    }
}
