package com.valvatro.dexin.secondui.bean;

/**
 * Answer to logging in with an SMS code.
 */
public class LoginEntity {

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
