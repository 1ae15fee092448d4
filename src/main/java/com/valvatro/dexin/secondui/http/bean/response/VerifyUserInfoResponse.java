package com.valvatro.dexin.secondui.http.bean.response;

/**
 * Reply of the real-name verification; code 200 means verified.
 */
public class VerifyUserInfoResponse {

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Unlike code, message has no setter; only parsing fills it.
     */
    private String message;

    public String getMessage() {
        return message;
    }
}
