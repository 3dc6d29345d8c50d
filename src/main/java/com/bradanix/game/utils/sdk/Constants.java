/*
 * Shared constants for data passed between the Unity side and the SDK layer. They cover JSON key
 * names for callbacks and incoming params, the callback object name, callback method names and
 * their argument values, result codes and data-category codes. LogHelper reads UTIL_VERSION_CODE
 * for its log header.
 */
package com.bradanix.game.utils.sdk;

public class Constants {
	//callback json参数名称
	public static final String CALL_FUN_NAME =  "function";
	//Unity数据传入参数名
	public static final String PARAMS = "params";
	/**
	 * The parentheses belong to the value itself, so anything matching on this name must include
	 * them.
	 */
	public static final String CALLBACK_GAMEOBJECT_NAME =  "(SDK_CONNECT)";
	/**
	 * The Util version that LogHelper puts at the head of each log message.
	 */
	public static final String UTIL_VERSION_CODE = "2.0";
	//登录成功json返回值
	public static final String CALLBACK_REASON_CODE =  "resultCode";
	public static final String CALLBACK_MSG_NAME = "resultMsg";
	public static final String CALLBACK_LOGIN_UID = "uid";
	public static final String CALLBACK_LOGIN_SID = "sid";
	public static final String CALLBACK_ORDER_ID = "orderId";
	public static final String CALLBACK_FUN_NAME = "resultFunction";
	
	/**
	 * Values for the resultFunction key, kept as strings rather than ints: 1 success, 2 fail, 3
	 * account change, as their names give.
	 */
	public static final String CALLBACK_FUN_NAME_SUCCESS = "1";
	public static final String CALLBACK_FUN_NAME_FAIL = "2";
	public static final String CALLBACK_FUN_NAME_CHANGEACCOUNT = "3";
	//回调方法名
	public static final String LOGIN_NAME = "doLoginBack";
	public static final String LOGOUT_NAME ="doLogoutBack";
	public static final String PAY_NAME = "doPayBack";
	public static final String SHARE_NAME="doShareBack";
	public static final String PAY_CHECK="doCheckPayBack";
	public static final String SHAKE="doShakeBack";
	public static final String OTHER_NAME = "doOtherBack";
	
	//回调方法参数
	public static final String LOGIN = "Login";
	public static final String LOGIN_OUT = "LoginOut";
	public static final String PAY = "Pay";
	public static final String EXIT = "Exit"; 
	
	//数据类别code
	public static final int OBJECT_LOGIN = 0;
	public static final int OBJECT_PAY = 1;
	public static final int OBJECT_LOGINOUT = 2;
	public static final int OBJECT_EXIT = 3;
	public static final int OBJECT_OTHER = 4;
	/**
	 * Continues the 0 to 4 category codes with 5, so all six codes are distinct ints.
	 */
	public static final int SYSTEM_SCREEN_BRIGHTNESS = 5;
	
}
