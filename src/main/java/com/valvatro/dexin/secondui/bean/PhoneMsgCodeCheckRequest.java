package com.valvatro.dexin.secondui.bean;

/**
 * Checks the SMS (or e-mail) code the user received; type is the purpose the code was sent for.
 */
public class PhoneMsgCodeCheckRequest {

    private String phone;
    private int type;
    private String email;

    /**
     * There are no getters; all three fields are set only here.
     */
    public PhoneMsgCodeCheckRequest(String phone, int type, String email) {
        this.phone = phone;
        this.type = type;
        this.email = email;
    }
}
