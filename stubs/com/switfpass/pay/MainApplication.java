package com.switfpass.pay;

/**
 * Stand-in for the SwiftPass payment SDK's constants (the payment service is not rebuilt here).
 */
public class MainApplication {
    public static final String PAY_WX_WAP = "pay.weixin.wap";
}
