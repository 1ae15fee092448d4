package com.valvatro.dexin.secondui.bean.response;

/**
 * Answer to a pass card transfer.
 */
public class PasscardTransferResponse {

    private int code;
    /**
     * message comes with code and is the only text of the answer.
     */
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
