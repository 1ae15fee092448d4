package com.valvatro.dexin.secondui.bean;

/**
 * Checks the SMS (or e-mail) code the user received; type is the purpose the code was sent for,
 * code the code the user entered.
 */
public class PhoneMsgCodeCheckRequest {

    private String phone;
    private int type;
    private String code;

    public PhoneMsgCodeCheckRequest(String phone, int type, String code) {
        this.phone = phone;
        this.type = type;
        this.code = code;
    }
}
