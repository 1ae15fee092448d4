/*
 * Request body like the bank-card withdrawal, but it also takes openid in the constructor. card_id
 * and type are set afterwards through their setters, and the class has no getters.
 */
package com.valvatro.dexin.secondui.bean.wallet;

/**
 * A withdrawal of cash to a WeChat account.
 */
public class WxWithdrawalRequest {

    private String fee;
    private float cash;
    private String openid;
    private String card_id;
    private int type;

    public WxWithdrawalRequest(String fee, float cash, String openid) {
        this.fee = fee;
        this.cash = cash;
        this.openid = openid;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public void setType(int type) {
        this.type = type;
    }
}
