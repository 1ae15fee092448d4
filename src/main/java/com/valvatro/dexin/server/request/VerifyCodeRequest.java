package com.valvatro.dexin.server.request;

/**
 * The constructor order is nation code, phone, code; all are Strings, so a wrong order still
 * compiles.
 */
public class VerifyCodeRequest {

    private String phone;
    private String code;
    private String nationCode;

    /** In the order SealAction hands the values on: its callers pass the region first. */
    public VerifyCodeRequest(String nationCode, String phone, String code) {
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
