/*
 * Holds two phone strings, phone and fromPhone, both fixed by the constructor and readable through
 * getters. Null values are stored as given.
 */
package com.valvatro.dexin.secondui.bean.request;

public class FindUserByPhoneRequest {

    private String phone;
    private String fromPhone;

    public FindUserByPhoneRequest(String phone, String fromPhone) {
        this.phone = phone;
        this.fromPhone = fromPhone;
    }

    public String getPhone() {
        return phone;
    }

    public String getFromPhone() {
        return fromPhone;
    }
}
