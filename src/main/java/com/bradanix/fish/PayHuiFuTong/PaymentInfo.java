/*
 * Holds the agent id, bill number and token as three strings with plain accessors and no checks;
 * an unset field stays null.
 */
package com.bradanix.fish.PayHuiFuTong;

/**
 * The order handed to the HuiFuTong payment plug-in.
 */
public class PaymentInfo {
    private String agentId;
    private String billNo;
    private String tokenID;

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getTokenID() {
        return tokenID;
    }

    public void setTokenID(String tokenID) {
        this.tokenID = tokenID;
    }
}
