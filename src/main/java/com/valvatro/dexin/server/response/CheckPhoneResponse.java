/*
 * Holds a reply made of a numeric code and a single yes-or-no result, each read and written
 * through plain accessors.
 */
package com.valvatro.dexin.server.response;

public class CheckPhoneResponse {

    private int code;
    private boolean result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
