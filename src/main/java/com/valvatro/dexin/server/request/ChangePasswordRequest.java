/*
 * Holds the current password and the new one, in that constructor order; there are no setters, so
 * both stay as constructed.
 */
package com.valvatro.dexin.server.request;

public class ChangePasswordRequest {

    private String old_password;
    private String password;

    public ChangePasswordRequest(String old_password, String password) {
        this.old_password = old_password;
        this.password = password;
    }

    public String getOld_password() {
        return old_password;
    }

    public String getPassword() {
        return password;
    }
}
