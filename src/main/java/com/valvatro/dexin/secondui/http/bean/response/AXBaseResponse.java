package com.valvatro.dexin.secondui.http.bean.response;

/**
 * Envelope of the shop (AnXin) API: data holds the payload when code is 200.
 */
public class AXBaseResponse<T> {

    private int code;
    private String message;
    /**
     * data stays null when the reply has no data key.
     */
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
