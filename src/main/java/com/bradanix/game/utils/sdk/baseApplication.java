/*
 * Application subclass that, at startup, may report a launch record to a server and wait briefly
 * for the reply. Through PhoneUtil, init reads the StartKey, ChannelNo and UpdateKeyHome metadata.
 * Only when StartKey is "Open" and UpdateKeyHome is non-empty does it create startKey, send a GET
 * query on a background thread and poll getResult. The activities later copy startKey from here.
 */
package com.bradanix.game.utils.sdk;

import android.app.Application;
import android.telephony.TelephonyManager;

import com.bradanix.game.utils.LogHelper;

public class baseApplication extends Application{

	private static final String TAG = "baseApplication";
	public String startKey;
	/**
	 * Written by the request thread and read by the polling loop on the main thread; volatile
	 * makes the write visible to the loop.
	 */
	public volatile String getResult;
    @Override
    public void onCreate() {
    	
        super.onCreate();
        
		try {
			init();
		} catch (Exception ex) {
			ex.printStackTrace();
			LogHelper.e(TAG, "onCreate", ex.getMessage());
		}
    }
    private void init() {
		try {
			LogHelper.d(TAG, "init", "初始化baseApplication");
			String IsOpen = PhoneUtil.getInstance(baseApplication.this).getAppMetaData("StartKey");
			final String channel = PhoneUtil.getInstance(baseApplication.this).getAppMetaData("ChannelNo",true);
			final String updateHome = PhoneUtil.getInstance(baseApplication.this).getAppMetaData("UpdateKeyHome");
			LogHelper.d(TAG, "init", "开始提交StartKey");

			if ("Open".equals(IsOpen) && !updateHome.isEmpty()) {
				getResult = "";
				startKey= Util.GetStartKey();
				LogHelper.d(TAG, "init", "提交" + startKey+"启动值");
				// 获取手机唯一标示
				String deviceId = "";
				try {
					TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
					deviceId = telephonyManager.getDeviceId();
				} catch (Exception e) {
					LogHelper.e(TAG,"init.getDeviceId", e.getMessage());
				}
				// 获取手机型号
				// 生成http请求
				String deviceModel = PhoneUtil.getBrand() + "-"
						+ PhoneUtil.getModel() + "-" + "android"
						+ PhoneUtil.getVersion();
				// Version is sent with an empty value.
				final String param = "Step=1&UniqueKey=" + startKey
						+ "&PhoneModel=" + deviceModel + "&Imei=" + deviceId
						+ "&Channel=" + channel+"&Version=";
				try {
					Thread thread = new Thread() {
						public void run() {
							getResult = HttpRequest.sendGet(updateHome,
									param);
						}
					};
					thread.start();
				} catch (Exception ex) {
					ex.printStackTrace();
					LogHelper.e(TAG, "init", "http请求提交"
							+ ex.getMessage());
				}
				// 最多等待约2秒，直到服务器返回"1"
				int k = 0;
				// k runs 0 to 20, so at most 21 sleeps of 100 ms (about 2.1 s) block onCreate; the
				// reply is only logged, and startup continues whatever it is.
				while (!getResult.equals("1") && k <= 20) {
					k++;
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				LogHelper.d(TAG, "init", "提交StartKey返回值"+ getResult);
			}else{
				LogHelper.d(TAG, "init", "关闭提交StartKey");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			LogHelper.d(TAG, "init", ex.getMessage());
		}
	}
}
