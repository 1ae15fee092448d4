/*
 * Pairs an auth string with a status string, both fixed by the constructor and returned by
 * getters.
 */
package com.valvatro.dexin.secondui.bean.request;

public class setAuthRequest {

    private String auth;
    private String status;

    public setAuthRequest(String auth, String status) {
        this.auth = auth;
        this.status = status;
    }

    public String getAuth() {
        return auth;
    }

    public String getStatus() {
        return status;
    }
}
