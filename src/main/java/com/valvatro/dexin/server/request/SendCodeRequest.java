package com.valvatro.dexin.server.request;

public class SendCodeRequest {

    private String phone;
    private String nationCode;

    public SendCodeRequest(String phone, String nationCode) {
        this.phone = phone;
        this.nationCode = nationCode;
    }

    public String getPhone() {
        return phone;
    }

    public String getNationCode() {
        return nationCode;
    }
}
