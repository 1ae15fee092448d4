/*
 * Holds the sign-up values: three fixed by the constructor and three device fields that only their
 * setters fill, so those stay null until set.
 */
package com.valvatro.dexin.server.request;

public class RegisterRequest {

    private String password;
    private String verification_token;
    private String code_login;
    /**
     * Unlike the three fields above, reg_ip, reg_device and reg_imei are not taken by the
     * constructor and can be changed any number of times afterwards.
     */
    private String reg_ip;
    private String reg_device;
    private String reg_imei;

    /** In the order SealAction hands the values on: RegisterActivity passes password, SMS token, image code. */
    public RegisterRequest(String password, String verification_token, String code_login) {
        this.password = password;
        this.verification_token = verification_token;
        this.code_login = code_login;
    }

    public String getPassword() {
        return password;
    }

    public String getVerification_token() {
        return verification_token;
    }

    public String getCode_login() {
        return code_login;
    }

    public String getReg_ip() {
        return reg_ip;
    }

    public void setReg_ip(String reg_ip) {
        this.reg_ip = reg_ip;
    }

    public String getReg_device() {
        return reg_device;
    }

    public void setReg_device(String reg_device) {
        this.reg_device = reg_device;
    }

    public String getReg_imei() {
        return reg_imei;
    }

    public void setReg_imei(String reg_imei) {
        this.reg_imei = reg_imei;
    }
}
