package com.valvatro.dexin.anxinui.bean.response;

/**
 * Answer to accepting or refusing a VIP invitation: code 200 on success, message otherwise.
 */
public class AgreeVIPInviteResponse {

    /**
     * An int, so a missing code reads as 0 and never as 200.
     */
    private int code;
    private String message;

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
