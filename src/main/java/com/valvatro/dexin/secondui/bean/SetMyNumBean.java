package com.valvatro.dexin.secondui.bean;

/**
 * Answer to changing the user's account number.
 */
public class SetMyNumBean {

    /**
     * The answer's status code is the only field kept.
     */
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
