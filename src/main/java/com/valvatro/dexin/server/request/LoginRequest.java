/*
 * Holds phone, password and nation code, taken by the constructor in that order with the phone
 * first, and fixed afterwards since there are no setters.
 */
package com.valvatro.dexin.server.request;

public class LoginRequest {

    private String phone;
    private String password;
    private String nationCode;

    public LoginRequest(String phone, String password, String nationCode) {
        this.phone = phone;
        this.password = password;
        this.nationCode = nationCode;
    }

    public String getPhone() {
        return phone;
    }

    public String getPassword() {
        return password;
    }

    public String getNationCode() {
        return nationCode;
    }
}
