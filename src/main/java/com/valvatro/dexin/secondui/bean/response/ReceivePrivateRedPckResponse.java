package com.valvatro.dexin.secondui.bean.response;

/**
 * Answer to opening a personal red packet.
 */
public class ReceivePrivateRedPckResponse {

    private int code;
    /**
     * message is the only text of the answer besides code.
     */
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
