package com.valvatro.dexin.secondui.bean.response;

/**
 * Answer to opening a group or square red packet.
 */
public class ReceiveGroupResponse {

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
