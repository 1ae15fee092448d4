/*
 * Holds a new password and its confirmation; the class only stores the two strings and does not
 * compare them.
 */
package com.valvatro.dexin.server.request;

public class RestPasswordRequest {

    private String password;
    private String password_confirm;

    public RestPasswordRequest(String password, String password_confirm) {
        this.password = password;
        this.password_confirm = password_confirm;
    }

    public String getPassword() {
        return password;
    }

    public String getPassword_confirm() {
        return password_confirm;
    }
}
