package com.valvatro.dexin.server.request;

public class CheckPhoneRequest {

    private String nationCode;
    private String phone;

    public CheckPhoneRequest(String nationCode, String phone) {
        this.nationCode = nationCode;
        this.phone = phone;
    }

    public String getNationCode() {
        return nationCode;
    }

    public String getPhone() {
        return phone;
    }
}
