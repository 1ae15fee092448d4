package com.valvatro.dexin.server.request;

public class VerifyCodeRequest {

    private String phone;
    private String code;
    private String nationCode;

    public VerifyCodeRequest(String phone, String code, String nationCode) {
        this.phone = phone;
        this.code = code;
        this.nationCode = nationCode;
    }

    public String getPhone() {
        return phone;
    }

    public String getCode() {
        return code;
    }

    public String getNationCode() {
        return nationCode;
    }
}
