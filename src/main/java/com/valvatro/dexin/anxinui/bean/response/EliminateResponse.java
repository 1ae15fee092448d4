package com.valvatro.dexin.anxinui.bean.response;

/**
 * Answer to the pre-deletion call that returns the deletion agreement; code 200 on success.
 */
public class EliminateResponse {

    private int code;
    private String message;

    /**
     * Success is 200. A missing code reads as 0, so it counts as failure.
     */
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
