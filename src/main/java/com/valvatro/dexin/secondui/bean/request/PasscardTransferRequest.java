/*
 * Holds a double money amount and a to_account string, both set once through the constructor.
 */
package com.valvatro.dexin.secondui.bean.request;

public class PasscardTransferRequest {

    private double money;
    private String to_account;

    public PasscardTransferRequest(double money, String to_account) {
        this.money = money;
        this.to_account = to_account;
    }
}
