/*
 * Passes SDK results to the Unity side. The Get*Str builders pack a callback name, a message and
 * an optional code, order id or account ids into JSON text, and UnitySendMsg delivers such a
 * string to a named method on a fixed Unity object. The other helpers encode bitmaps as PNG bytes
 * and produce uppercase hex MD5 digests, which GetStartKey applies to a random UUID.
 */
package com.bradanix.game.utils.sdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.unity3d.player.UnityPlayer;
import com.bradanix.game.utils.LogHelper;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Util {
	private final static String TAG = "Util";

	/**
	 * UnitySendMessage calls the method named by name on the object given as its first argument,
	 * passing params. Exceptions from the bridge are logged and not rethrown.
	 */
	public static void UnitySendMsg(String name, String params) {
		try {
			UnityPlayer.UnitySendMessage("(SDK_CONNECT)", name, params);
		} catch (Exception ex) {
			LogHelper.e(TAG, "UnitySendMsg", ex.getMessage());
			ex.printStackTrace();
		}
	}
	
	/**
	 * resultFunction carries the success callback name from Constants, which the receiver can
	 * dispatch on. Putting a null value removes that key, so a null uid or sid simply leaves the
	 * field out of the text.
	 */
	public static String GetLoginSuccessStr(String uid, String sid, String msg) {
		JSONObject jsonObject = new JSONObject();
		try {
            jsonObject.put("resultFunction", Constants.CALLBACK_FUN_NAME_SUCCESS);
            jsonObject.put("resultMsg", msg);
            jsonObject.put("uid", uid);
            jsonObject.put("sid", sid);
		} catch (JSONException ex) {
        	LogHelper.e(TAG, "GetLoginSuccessStr", ex.getMessage());
			ex.printStackTrace();
		}
		
		return jsonObject.toString();
	}
	
	/**
	 * Uses the same layout as a plain success result but names the account-change callback.
	 */
	public static String GetChangeAccountStr(String msg) {
		JSONObject jsonObject = new JSONObject();
		try {
            jsonObject.put("resultFunction", Constants.CALLBACK_FUN_NAME_CHANGEACCOUNT);
            jsonObject.put("resultMsg", msg);
		} catch (JSONException e) {
			LogHelper.e(TAG, "GetChangeAccountStr", e.getMessage());
			e.printStackTrace();
		}
		
		return jsonObject.toString();
	}
	
	public static String GetSuccessStr(String msg) {
		JSONObject jsonObject = new JSONObject();
		try {
            jsonObject.put("resultFunction", Constants.CALLBACK_FUN_NAME_SUCCESS);
            jsonObject.put("resultMsg", msg);
		} catch (JSONException e) {
			LogHelper.e(TAG, "GetSuccessStr", e.getMessage());
			e.printStackTrace();
		}
		
		return jsonObject.toString();
	}
	
	/**
	 * Adds a resultCode field to the plain success layout.
	 */
	public static String GetSuccessStr(String reasonCode, String msg) {
		JSONObject jsonObject = new JSONObject();
		try {
            jsonObject.put("resultFunction", Constants.CALLBACK_FUN_NAME_SUCCESS);
            jsonObject.put("resultCode", reasonCode);
            jsonObject.put("resultMsg", msg);
		} catch (JSONException e) {
			LogHelper.e(TAG, "GetSuccessStrEx", e.getMessage());
			e.printStackTrace();
		}
		
		return jsonObject.toString();
	}
	
	/**
	 * Pay results add the order id to the success or fail layout, so the receiver can match the
	 * result to its purchase.
	 */
	public static String GetPaySuccessStr(String orderId, String msg) {
		JSONObject jsonObject = new JSONObject();
		try {
            jsonObject.put("orderId", orderId);
            jsonObject.put("resultFunction", Constants.CALLBACK_FUN_NAME_SUCCESS);
            jsonObject.put("resultMsg", msg);
		} catch (JSONException e) {
			LogHelper.e(TAG, "GetPaySuccessStr", e.getMessage());
			e.printStackTrace();
		}
		
		return jsonObject.toString();
	}
	
	/**
	 * Mirrors GetSuccessStr(reasonCode, msg) but names the failure callback.
	 */
	public static String GetFailStr(String reasonCode, String msg) {
		JSONObject jsonObject = new JSONObject();
		try {
            jsonObject.put("resultFunction", Constants.CALLBACK_FUN_NAME_FAIL);
            jsonObject.put("resultCode", reasonCode);
            jsonObject.put("resultMsg", msg);
		} catch (JSONException e) {
			LogHelper.e(TAG, "GetFailStrEx", e.getMessage());
			e.printStackTrace();
		}
		
		return jsonObject.toString();
	}
	
	public static String GetFailStr(String msg) {
		JSONObject jsonObject = new JSONObject();
		try {
            jsonObject.put("resultFunction", Constants.CALLBACK_FUN_NAME_FAIL);
            jsonObject.put("resultMsg", msg);
		} catch (JSONException e) {
			LogHelper.e(TAG, "GetFailStr", e.getMessage());
			e.printStackTrace();
		}
		
		return jsonObject.toString();
	}
	
	public static String GetPayFailStr(String orderId, String msg) {
		JSONObject jsonObject = new JSONObject();
		try {
            jsonObject.put("orderId", orderId);
            jsonObject.put("resultFunction", Constants.CALLBACK_FUN_NAME_FAIL);
            jsonObject.put("resultMsg", msg);
		} catch (JSONException e) {
			LogHelper.e(TAG, "GetPayFailStr", e.getMessage());
			e.printStackTrace();
		}
		
		return jsonObject.toString();
	}
	
	public static String GetPayFailStr(String orderId, String reasonCode, String msg) {
		JSONObject jsonObject = new JSONObject();
		try {
            jsonObject.put("orderId", orderId);
            jsonObject.put("resultFunction", Constants.CALLBACK_FUN_NAME_FAIL);
            jsonObject.put("resultCode", reasonCode);
            jsonObject.put("resultMsg", msg);
		} catch (JSONException e) {
			LogHelper.e(TAG, "GetPayFailStrEx", e.getMessage());
			e.printStackTrace();
		}
		
		return jsonObject.toString();
	}
	
	/**
	 * Crops the top-left square whose side is the shorter dimension, redraws it, and encodes it as
	 * PNG; for example, a 720×1280 bitmap becomes 720×720. It returns null if any step throws,
	 * including when bmp is null.
	 */
	public static byte[] bmpToByteArrayEx(final Bitmap bmp, boolean needRecycle) {
		byte[] result = null;
		
		try {
			
			int sourceWidth = 0;
			int sourceHeight = 0;
			if (bmp.getHeight() > bmp.getWidth()) {
				sourceWidth = bmp.getWidth();
				sourceHeight = bmp.getWidth();
			} else {
				sourceWidth = bmp.getHeight();
				sourceHeight = bmp.getHeight();
			}
			
			// RGB_565 stores 2 bytes per pixel and has no alpha channel, so any transparency in
			// the source is lost.
			Bitmap resultBitmap = Bitmap.createBitmap(sourceWidth, sourceHeight, Bitmap.Config.RGB_565);  
			Canvas canvas = new Canvas(resultBitmap);  
			// Source and destination rectangles are identical, so pixels are copied 1:1 without
			// scaling.
			canvas.drawBitmap(bmp, new Rect(0, 0, sourceWidth, sourceHeight),  
			            new Rect(0, 0, sourceWidth, sourceHeight), null); 
			
			// The source is recycled only after the draw, because a recycled bitmap can no longer
			// be drawn.
			if(needRecycle) {
				bmp.recycle();
			}
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// PNG is lossless, so the quality value 100 has no effect on the output.
			resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			resultBitmap.recycle();
			result = baos.toByteArray();
			baos.close();
		} catch (Exception e) {
			LogHelper.e(TAG, "bmpToByteArrayEx", e.getMessage());
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Encodes the whole bitmap unchanged; unlike the Ex form, exceptions from compress propagate,
	 * and only close is guarded.
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp, boolean needRecycle) {  
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();  
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);  
		
		if(needRecycle) {
			bmp.recycle();
		}
		byte[] result = baos.toByteArray();
		
		try {
			baos.close();
		} catch (Exception e) {
			LogHelper.e(TAG, "bmpToByteArray", e.getMessage());
			e.printStackTrace();
		}
		
		return result;  
	}
	
	/**
	 * 获取启动加密Key  
	 * 
	 * @return 启动加密key
	 * 
	 */
	public static String GetStartKey() {
		// Hashing a fresh random UUID gives a different 32-character uppercase hex string on each
		// call.
		String resultStr = "";
		try {
			UUID uuid = UUID.randomUUID();
	        resultStr = MD5(uuid.toString());
		} catch (Exception e) {
			LogHelper.e(TAG, "GetStartKey", e.getMessage());
			e.printStackTrace();
		}
		
		return resultStr;
	}
	
	/**
	 * Hashes the string's bytes in the platform default charset (UTF-8 on Android) and returns 32
	 * uppercase hex characters, or null if hashing throws.
	 */
	public final static String MD5(String inStr) {  
		char[] hexDigits = { '0', '1', '2', '3', '4', '5','6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
		String result = null;
		try {
			byte[] btInput = inStr.getBytes();
			// 获得MD5摘要算法的MessageDigest对象
			MessageDigest mdInst = MessageDigest.getInstance("MD5");
			// 使用指定的字节更新摘要
			mdInst.update(btInput);
			// 获得密文
			byte[] md = mdInst.digest();
			// 把密文转换成十六进制的字符串形式
			int len = md.length;
			char[] hexChars = new char[len * 2];
			int k = 0;
			for (int i = 0; i < len; i++) {
				byte byte0 = md[i];
				// The unsigned shift and the mask pick the high nibble regardless of sign. For
				// example, byte 0xA7 (−89) widens to 0xFFFFFFA7, >>> 4 gives 0x0FFFFFFA, and & 0xf
				// leaves 0xA, which maps to 'A'; the next line maps the low nibble 7 to '7'.
				hexChars[k++] = hexDigits[byte0 >>> 4 & 0xf];
				hexChars[k++] = hexDigits[byte0 & 0xf];
			}
			result = new String(hexChars);
		} catch (Exception e) {
			LogHelper.e(TAG, "MD5", e.getMessage());
			e.printStackTrace();
		}  
		
		return result;
	}  
}
