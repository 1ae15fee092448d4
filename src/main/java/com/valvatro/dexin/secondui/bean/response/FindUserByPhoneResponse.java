package com.valvatro.dexin.secondui.bean.response;

/**
 * Answer to looking a user up by phone; no screen reads its content.
 */
public class FindUserByPhoneResponse {

    /**
     * Reads 0 when never set; the class holds no other value.
     */
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
