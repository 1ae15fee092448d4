package com.valvatro.dexin.secondui.bean.response;

/**
 * Whether the user passed real-name verification: code 200 when verified.
 */
public class GetAuthResponse {

    /**
     * Reads 0 when never set, which does not equal 200.
     */
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
