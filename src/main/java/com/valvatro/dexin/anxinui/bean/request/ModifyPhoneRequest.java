/*
 * Holds a single verification_token string passed to the constructor. The class stores whatever it
 * receives, including null, and the setter can replace it later.
 */
package com.valvatro.dexin.anxinui.bean.request;

public class ModifyPhoneRequest {

    private String verification_token;

    public ModifyPhoneRequest(String verification_token) {
        this.verification_token = verification_token;
    }

    public String getVerification_token() {
        return verification_token;
    }

    public void setVerification_token(String verification_token) {
        this.verification_token = verification_token;
    }
}
