/*
 * Gathers device, memory, CPU, screen and manifest meta-data facts through one shared instance
 * bound to a Context. getInstance keeps a single static instance and replaces it whenever a
 * different Context object is passed, so instance methods read from the Context of the latest
 * call. CPU rates come from sampling /proc counters twice, 360 ms apart, and dividing the deltas;
 * getTotalCpuTime writes its counters into the static sStatus, which getTotalCpuRate then reads.
 * The meta-data readers look up package, activity, service or receiver info with GET_META_DATA and
 * return an empty string when the lookup throws.
 */
package com.bradanix.game.utils.sdk;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Debug;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;

import com.bradanix.game.utils.LogHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class PhoneUtil {
	private final static String TAG = "PhoneUtil";

	private static PhoneUtil instance;
	/**
	 * Contexts are compared by reference, so passing a different Context object, even one for the
	 * same app, builds a new instance and discards the previous one.
	 */
	public static PhoneUtil getInstance(Context context) {
		if (null == instance) {
			instance = new PhoneUtil(context);
		}else {
			if (instance.context != context) {
				instance = new PhoneUtil(context);
			}
		}
		
		return instance;
	}
	
	/**
	 * If getSystemService throws, both fields stay null; the telephony getters below then return
	 * null or 0 instead of failing.
	 */
	private PhoneUtil(Context context){
		super();
		try {
			tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			this.context = context;
		} catch (Exception ex) {
			LogHelper.e(TAG, "PhoneUtil", "初始化PhoneUtil异常" + ex.getMessage());
			ex.printStackTrace();
		}
	}
	
	/**
	 * 判断是否开启了飞行模式
	 * 
	 * @return
	 */
	public boolean isAirModeOpen(){
		// Reads the airplane-mode setting, treating a missing value as 0, which gives false.
		return Settings.System.getInt(
				this.context.getContentResolver(), 
				Settings.System.AIRPLANE_MODE_ON, 0) == 1;
	}
	
	/**
	 * Null when the constructor failed; each telephony getter checks it before use.
	 */
	private TelephonyManager tm; 
	
	/**
	 * Serves as the identity key in getInstance and as the source of the system services and
	 * package lookups below.
	 */
	private Context context;

	public String getPhoneNumber() {
		// 手机号码
		return tm == null ? null : tm.getLine1Number();
	}
    
	/**
	 * Returns 0 when no TelephonyManager is available.
	 */
	public int getNetWorkType() {
		// 网络类型（联网方式）
		return tm == null ? 0 : tm.getNetworkType();
	}
    
	public String getIMSI() {
		// IMSI(ISMI) 手机服务卡码
		return tm == null ? null : tm.getSubscriberId(); 
	}
	
	/**
	 * Keeps the string first assigned to IMEI when the device id is empty or the call throws; a
	 * null tm also throws here and is absorbed by the catch, after which the final check returns
	 * null.
	 */
	public String getIMEI() {
		// IMEI Android系统中及不能直接获取SIM卡的序列号
		String IMEI = "111111111";
		try {
			if(TextUtils.isEmpty(tm.getDeviceId())) {
				IMEI = "111111111";
			} else {
				IMEI = tm.getDeviceId();
			}
		} catch (Exception e) { }
		return tm == null ? null : IMEI; 
	}
	
	/**
	 * 获取总内存 单位MB 该单位为父所值
	 * 
	 * @return
	 */
	public long getTotalMemory() {
		// totalMem is in bytes, and two divisions by 1024 truncate it to whole megabytes, for
		// example 3,221,225,472 bytes gives 3072 MB.
		ActivityManager activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();   
        activityManager.getMemoryInfo(outInfo); 
        // 内存大小MB
		return (outInfo.totalMem / 1024 / 1024);
	}
	
	/**
	 * 获取可用内存 单位MB 该单位为父所值
	 * 
	 * @return
	 */
	public long getAvailMemory() {
		// Uses the same byte-to-megabyte conversion as getTotalMemory, applied to the memory the
		// system reports as currently available.
		ActivityManager activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();   
        activityManager.getMemoryInfo(outInfo);   
        // 内存大小MB
		return (outInfo.availMem / 1024 / 1024);
	}
	
	/**
	 * Finds the running process whose name equals the package name and reports its private dirty
	 * memory in megabytes, since getTotalPrivateDirty is in kilobytes. It returns 0 when no
	 * process name matches exactly, which includes processes named with a ":suffix".
	 */
	public long getRuntimeMem() {
		
		ActivityManager activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningApps = activityManager.getRunningAppProcesses();
		long runtimeMem = 0;
		for(ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningApps) {  
            if(getPackageName().equals(runningAppProcessInfo.processName)) {     
        		Debug.MemoryInfo[] processMemoryInfo = activityManager.getProcessMemoryInfo(
        				new int[]{runningAppProcessInfo.pid});
        		for (Debug.MemoryInfo memoryInfo : processMemoryInfo) {   
        			// The value is overwritten rather than summed; only one pid is requested, so a
        			// single entry is expected.
        			runtimeMem = memoryInfo.getTotalPrivateDirty() / 1024;   
        		}  
            }
        }
		
		return runtimeMem;
	}
	
	public int getScreenWidth() {
		//屏幕宽度
		WindowManager wmManager= (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
		return wmManager.getDefaultDisplay().getWidth();
	}
	
	public int getScreenHeight() {
		//屏幕高度
		WindowManager wmManager= (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
		return wmManager.getDefaultDisplay().getHeight();
	}
	
	public String getPackageName() {
		return this.context.getPackageName();
	}
	
	/**
	 * Builds a component in this app's package; the meta-data readers below use it to locate
	 * components by class name.
	 */
	public ComponentName getComponentName(String className) {
		return new ComponentName(this.context, className);
	}
	
	public String getMacAddress() {
		WifiManager wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		return wifiInfo.getMacAddress();
	}
	
	/**
	 * 获取CPU信息
	 * 
	 * @return 
	 * String[0] cpu型号
	 * 	
	 * String[1] cpu频率
	 * 
	 */
	public String[] getCpuInfo() {  
        // Parses only the first two lines of /proc/cpuinfo. For example, "Processor : AArch64
        // Processor rev 4" splits into six tokens, and tokens from the third onward give "AArch64
        // Processor rev 4 " with a trailing space.
        String filePath = "/proc/cpuinfo"; 
        // Both entries start as empty strings, so += appends rather than producing "null" text,
        // and an IOException returns this pair unchanged.
        String[] cpuInfo = {"",""};  
        String[] tempData;  
        try {  
            FileReader fr = new FileReader(filePath);  
            BufferedReader reader = new BufferedReader(fr, 8192);  
  
            tempData = reader.readLine().split("\\s+");  
            for (int i = 2; i < tempData.length; i++) {  
                    cpuInfo[0] += tempData[i] + " ";  
            }
            
            tempData = reader.readLine().split("\\s+");  
            // Takes only the third whitespace-separated token of the second line.
            cpuInfo[1] += tempData[2];
            reader.close();  
            
        } catch (IOException e) {  
        	LogHelper.e(TAG, "getCpuInfo", e.getMessage());
        	e.printStackTrace();
        }
        return cpuInfo;  
    }  
	
	public static String getModel() {
		return android.os.Build.MODEL;
	}
	
	public static String getBrand() {
		return android.os.Build.BRAND;
	}
	
	public static String getVersion() {
		return  android.os.Build.VERSION.RELEASE;
	}
	
	/**
	 * Returns null when the key is missing or holds a non-string value. It returns an empty string
	 * when the lookup throws, for example when the app has no meta-data bundle and metaData is
	 * null.
	 */
	public String getAppMetaData(String name) {
		String result = "";
		try {
			ApplicationInfo ai = this.context.getPackageManager().getApplicationInfo(
					this.getPackageName(), PackageManager.GET_META_DATA);
			result = ai.metaData.getString(name);
		} catch (Exception e) {
			LogHelper.e(TAG, "getAppMetaData", e.getMessage());
			e.printStackTrace();
		}
	   return result;
	}
	
	/**
	 * With isInt set, an integer entry is rendered as decimal text, and a missing or non-integer
	 * key yields "0"; otherwise this behaves like the one-argument form.
	 */
	public String getAppMetaData(String name, boolean isInt) {
		String result = "";
		try {
			ApplicationInfo ai = this.context.getPackageManager().getApplicationInfo(
					this.getPackageName(), PackageManager.GET_META_DATA);
			if (isInt) {
				result = String.valueOf(ai.metaData.getInt(name, 0));
			} else {
				result = ai.metaData.getString(name);
			}
		} catch (Exception e) {
			LogHelper.e(TAG, "getAppMetaDataEx", e.getMessage());
			e.printStackTrace();
		}
	   return result;
	}
	
	/**
	 * Applies the same lookup to an activity of this package. A class not declared in the manifest
	 * makes getActivityInfo throw NameNotFoundException, which yields an empty string.
	 */
	public String getActMetaData(String name, String className) {
		String result = "";
		try {
			ActivityInfo ai = this.context.getPackageManager().getActivityInfo(
					this.getComponentName(className), PackageManager.GET_META_DATA);
			result = ai.metaData.getString(name);
		} catch (Exception e) {
			LogHelper.e(TAG, "getActMetaData", e.getMessage());
			e.printStackTrace();
		}
	   return result;
	}
	
	public String getActMetaData(String name, String className, boolean isInt) {
		String result = "";
		try {
			ActivityInfo ai = this.context.getPackageManager().getActivityInfo(
					this.getComponentName(className), PackageManager.GET_META_DATA);
			if (isInt) {
				result = String.valueOf(ai.metaData.getInt(name, 0));
			} else {
				result = ai.metaData.getString(name);
			}
		} catch (Exception e) {
			LogHelper.e(TAG, "getActMetaDataEx", e.getMessage());
			e.printStackTrace();
		}
	   return result;
	}
	
	/**
	 * Service counterpart of getActMetaData, with the same null and empty-string outcomes.
	 */
	public String getSerMetaData(String name, String className) {
		String result = "";
		try {
			ServiceInfo ai = this.context.getPackageManager().getServiceInfo(
					this.getComponentName(className), PackageManager.GET_META_DATA);
			result = ai.metaData.getString(name);
		} catch (Exception e) {
			LogHelper.e(TAG, "getSerMetaData", e.getMessage());
			e.printStackTrace();
		}
	   return result;
	}
	
	public String getSerMetaData(String name, String className, boolean isInt) {
		String result = "";
		try {
			ServiceInfo ai = this.context.getPackageManager().getServiceInfo(
					this.getComponentName(className), PackageManager.GET_META_DATA);
			if (isInt) {
				result = String.valueOf(ai.metaData.getInt(name, 0));
			} else {
				result = ai.metaData.getString(name);
			}
		} catch (Exception e) {
			LogHelper.e(TAG, "getSerMetaDataEx", e.getMessage());
			e.printStackTrace();
		}
	   return result;
	}
	
	/**
	 * getReceiverInfo returns an ActivityInfo, which is why ai has that type here.
	 */
	public String getRecMetaData(String name, String className) {
		String result = "";
		try {
			ActivityInfo ai = this.context.getPackageManager().getReceiverInfo(
					this.getComponentName(className), PackageManager.GET_META_DATA);
			result = ai.metaData.getString(name);
		} catch (Exception e) {
			LogHelper.e(TAG, "getRecMetaData", e.getMessage());
			e.printStackTrace();
		}
	   return result;
	}
	
	/**
	 * Logs under the same name as the two-argument form, so log lines alone do not tell the two
	 * apart.
	 */
	public String getRecMetaData(String name, String className, boolean isInt) {
		String result = "";
		try {
			ActivityInfo ai = this.context.getPackageManager().getReceiverInfo(
					this.getComponentName(className), PackageManager.GET_META_DATA);
			if (isInt) {
				result = String.valueOf(ai.metaData.getInt(name, 0));
			} else {
				result = ai.metaData.getString(name);
			}
		} catch (Exception e) {
			LogHelper.e(TAG, "getRecMetaData", e.getMessage());
			e.printStackTrace();
		}
	   return result;
	}
	
	/**
	 * Returns the process's share of elapsed CPU ticks as a percentage. For example, if the total
	 * rises by 400 ticks and the process by 20, the result is 100 * 20 / 400 = 5.0. The call
	 * blocks for the sleep, and equal totals make the float division give NaN or infinity.
	 */
	public float getCurProcessCpuRate() {
		float totalCpuTime1 = getTotalCpuTime();  
		float processCpuTime1 = getAppCpuTime();  
		
		try {  
            // An interrupted sleep is ignored, so the sampling window can be shorter than 360 ms.
            Thread.sleep(360);  
        } catch (Exception e) {  
        }  
		float totalCpuTime2 = getTotalCpuTime();
        float processCpuTime2 = getAppCpuTime();  
        float cpuRate = 100 * (processCpuTime2 - processCpuTime1)  
                / (totalCpuTime2 - totalCpuTime1);  
		
		return cpuRate;  
	}
	
    /**
     * Each sStatus.idletime read must directly follow its getTotalCpuTime call, because that call
     * refreshes the shared counters. The busy share is the change in (total − idle) over the
     * change in total; for example, a total rise of 400 with an idle rise of 300 gives 100 * 100 /
     * 400 = 25.0.
     */
    public float getTotalCpuRate() {  
        float totalCpuTime1 = getTotalCpuTime();  
        float totalUsedCpuTime1 = totalCpuTime1 - sStatus.idletime;  
          
        try {  
			Thread.sleep(360);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		float totalCpuTime2 = getTotalCpuTime();  
        float totalUsedCpuTime2 = totalCpuTime2 - sStatus.idletime;  
          
        float cpuRate =100* (totalUsedCpuTime2 - totalUsedCpuTime1)  
                / (totalCpuTime2 - totalCpuTime1);  
        return cpuRate;  
    }  
	
    /**
     * The aggregate line of /proc/stat starts with "cpu" followed by two spaces, so splitting on a
     * single space leaves an empty token at index 1 and the counters start at index 2. The method
     * stores the seven counters in sStatus before summing them, and returns 0 when the file is
     * absent or unreadable.
     */
    public long getTotalCpuTime() {  
        if (new File("/proc/stat").exists()) {  
            try {  
                BufferedReader reader = new BufferedReader(  
                        new InputStreamReader(new FileInputStream("/proc/stat")), 1000);  
                String load = reader.readLine();  
                reader.close();  
                String[] cpuInfos = load.split(" ");  
                sStatus.usertime = Long.parseLong(cpuInfos[2]);  
                sStatus.nicetime = Long.parseLong(cpuInfos[3]);  
                sStatus.systemtime = Long.parseLong(cpuInfos[4]);  
                sStatus.idletime = Long.parseLong(cpuInfos[5]);  
                sStatus.iowaittime = Long.parseLong(cpuInfos[6]);  
                sStatus.irqtime = Long.parseLong(cpuInfos[7]);  
                sStatus.softirqtime = Long.parseLong(cpuInfos[8]);  
                return sStatus.getTotalTime();  
            } catch (IOException ex) {  
                ex.printStackTrace();  
            }  
        }  

        return 0;  
    }  
    
    /**
     * In /proc/<pid>/stat, indices 13–16 are utime, stime, cutime and cstime in clock ticks, so
     * the sum includes the CPU time of waited-for children. The method returns 0 when the file is
     * absent or unreadable.
     */
    public long getAppCpuTime() {   
        // 获取应用占用的CPU时间   
        long appCpuTime = 0;  
        try {   
            int pid = android.os.Process.myPid();  
            if (new File("/proc/" + pid + "/stat").exists()) {  
                BufferedReader reader = new BufferedReader(  
                        new InputStreamReader(new FileInputStream("/proc/" + pid  
                                + "/stat")), 1000);  
                String appStatline = reader.readLine();  
                reader.close();  
                String[] appStatInfos = appStatline.split(" ");  
  
                appCpuTime = Long.parseLong(appStatInfos[13])  
                        + Long.parseLong(appStatInfos[14])  
                        + Long.parseLong(appStatInfos[15])  
                        + Long.parseLong(appStatInfos[16]);  
            }   
        } catch (IOException ex) {  
        	ex.printStackTrace();
        }  
  
        return appCpuTime;  

    } 
    
    /**
     * Holds the most recent /proc/stat counters in clock ticks; getTotalTime sums these seven and
     * ignores any further columns on the line.
     */
    static class Status {  
	    public long usertime;  
	    public long nicetime;  
	    public long systemtime;  
	    public long idletime;  
	    public long iowaittime;  
	    public long irqtime;  
	    public long softirqtime;  
	      
	    public long getTotalTime() {  
	        return (usertime + nicetime + systemtime + idletime + iowaittime  
	                + irqtime + softirqtime);  
	    }  
    }
    
    /**
     * Static and therefore shared by every PhoneUtil instance; each getTotalCpuTime call
     * overwrites it.
     */
    static Status sStatus = new Status();  
}
