package com.valvatro.dexin.secondui.bean.response;

/**
 * Report review state of a user.
 */
public class GetUserExamineResponse {

    /**
     * The review state is read from code alone; no body field is kept.
     */
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
