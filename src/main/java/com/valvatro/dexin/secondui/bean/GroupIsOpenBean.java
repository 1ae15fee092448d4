package com.valvatro.dexin.secondui.bean;

/**
 * Whether a group is open to join.
 */
public class GroupIsOpenBean {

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
