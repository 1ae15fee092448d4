/*
 * Holds one int code, which stays 0 until setCode is called.
 */
package com.valvatro.dexin.server.response;

public class AgreeFriendsResponse {

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
