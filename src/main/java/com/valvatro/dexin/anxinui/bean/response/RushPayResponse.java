package com.valvatro.dexin.anxinui.bean.response;

/**
 * Answer to paying a flash-sale order from the balance.
 */
public class RushPayResponse {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    /**
     * The message is shown as sent. It may be null when the body has none.
     */
    public String getMessage() {
        return message;
    }
}
