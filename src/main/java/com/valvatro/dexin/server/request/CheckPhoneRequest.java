package com.valvatro.dexin.server.request;

/**
 * Unlike SendCodeRequest and VerifyCodeRequest, the constructor takes the phone before the nation
 * code.
 */
public class CheckPhoneRequest {

    private String nationCode;
    private String phone;

    /** In the order SealAction hands the values on: its callers pass the region first. */
    public CheckPhoneRequest(String phone, String nationCode) {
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
