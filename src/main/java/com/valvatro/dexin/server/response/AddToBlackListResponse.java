package com.valvatro.dexin.server.response;

/**
 * Reply of adding a user to the black list; code 200 means added.
 */
public class AddToBlackListResponse {

    /**
     * Stays 0 until setCode is called, so 0 never means added.
     */
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
