/*
 * Formats messages for the Android log. Each method builds one string and passes it with the given
 * tag to android.util.Log. The string starts with the Util version from Constants and adds an SDK
 * version line when the four-argument overload is used. Then come the calling function's name and
 * the message, each on its own line.
 */
package com.bradanix.game.utils;

import android.util.Log;

import com.bradanix.game.utils.sdk.Constants;

public class LogHelper {

	/**
	 * TAG is passed unchanged, while Function and msg are concatenated, so a null in either prints
	 * as the text null rather than failing.
	 */
	public static void v(String TAG, String Function, String msg)
	{
		Log.v(TAG, "Util版本号:" + Constants.UTIL_VERSION_CODE + "\n调用函数:" + Function + "\n日志信息:" + msg );
	}
	
	public static void d(String TAG, String Function, String msg)
	{
		Log.d(TAG, "Util版本号:" + Constants.UTIL_VERSION_CODE + "\n调用函数:" + Function + "\n调试日志信息:" + msg);
	}
	
	public static void i(String TAG, String Function, String msg)
	{
		Log.d(TAG, "Util版本号:" + Constants.UTIL_VERSION_CODE + "\n调用函数:" + Function + "\n提示日志信息:" + msg);
	}
	
	public static void w(String TAG, String Function, String msg)
	{
		Log.d(TAG, "Util版本号:" + Constants.UTIL_VERSION_CODE + "\n调用函数:" + Function + "\n警告日志信息:" + msg);
	}
	
	public static void e(String TAG, String Function, String msg)
	{
		Log.d(TAG, "Util版本号:" + Constants.UTIL_VERSION_CODE + "\n调用函数:" + Function + "\n异常日志信息:" + msg);
	}
	
	/**
	 * Adds the caller-supplied SDK_VerCode as its own line between the Util version and the
	 * function name, for callers that also track an SDK version.
	 */
	public static void v(String TAG, String Function, String msg,String SDK_VerCode)
	{
		Log.v(TAG, "Util版本号: " + Constants.UTIL_VERSION_CODE + "\n" + "SDK版本号:" + SDK_VerCode + "\n调用函数:" + Function + "\n日志信息:" + msg);
	}
	
	public static void d(String TAG, String Function, String msg,String SDK_VerCode)
	{
		Log.d(TAG, "Util版本号:" + Constants.UTIL_VERSION_CODE + "\n" + "SDK版本号:" + SDK_VerCode + "\n调用函数:" + Function + "\n调试日志信息:" + msg);
	}
	
	public static void i(String TAG, String Function, String msg,String SDK_VerCode)
	{
		Log.d(TAG, "Util版本号:" + Constants.UTIL_VERSION_CODE + "\n" + "SDK版本号:" + SDK_VerCode + "\n调用函数:" + Function + "\n提示日志信息:" + msg);
	}
	
	public static void w(String TAG, String Function, String msg,String SDK_VerCode)
	{
		Log.d(TAG, "Util版本号:" + Constants.UTIL_VERSION_CODE + "\n" + "SDK版本号:" + SDK_VerCode + "\n调用函数:" + Function + "\n警告日志信息:" + msg);
	}
	
	public static void e(String TAG, String Function, String msg,String SDK_VerCode)
	{
		Log.d(TAG, "Util版本号:" + Constants.UTIL_VERSION_CODE + "\n" + "SDK版本号:" + SDK_VerCode + "\n调用函数:" + Function + "\n异常日志信息:" + msg);
	}
	
}
