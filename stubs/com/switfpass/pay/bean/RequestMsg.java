/*
 * Serializable order whose fields are set one by one; toString prints them as key=value pairs.
 */
package com.switfpass.pay.bean;

import java.io.Serializable;

/**
 * Stand-in for the SwiftPass payment SDK's order (the payment service is not rebuilt here).
 */
public class RequestMsg implements Serializable {
    private String tokenId;
    private String tradeType;
    private double money;
    private String outTradeNo;

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    @Override
    public String toString() {
        return "token_id=" + tokenId + " trade_type=" + tradeType + " money=" + money + " out_trade_no=" + outTradeNo;
    }
}
