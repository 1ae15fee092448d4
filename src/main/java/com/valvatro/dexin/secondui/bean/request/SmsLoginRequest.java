/*
 * Carries a phone string, set by the constructor and read by getPhone.
 */
package com.valvatro.dexin.secondui.bean.request;

public class SmsLoginRequest {

    private String phone;

    public SmsLoginRequest(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }
}
