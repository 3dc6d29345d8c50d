package com.bradanix.fish;

public class Common {

    //是否调试模式
    public static final boolean DEBUG = false;
    //  版本
    public static final String SDK_VERSION_CODE = "1.0.0";
    //===============APP SDK===================


    public static final String HFT_WXPAY = "weiXinPay";//当前调用的是HFT公众号



    //====================支付==================
    public static final String ALI_PAY = "alipay";//支付宝支付调用标识
    public static final String ALI_CHECK = "alicheck";//检查支付宝安装


    // 测试 微信ID
    public static final String WX_APPID = "YOUR_WX_APPID";
}
