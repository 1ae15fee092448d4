package com.valvatro.dexin.server.request;

/**
 * The constructor takes the nation code first, the reverse of CheckPhoneRequest.
 */
public class SendCodeRequest {

    private String phone;
    private String nationCode;

    /** In the order SealAction hands the values on: its callers pass the region first. */
    public SendCodeRequest(String nationCode, String phone) {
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
