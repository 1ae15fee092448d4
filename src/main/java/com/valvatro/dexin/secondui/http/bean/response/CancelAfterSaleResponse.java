/*
 * Read-only reply with an int code and a message string; it has no setters.
 */
package com.valvatro.dexin.secondui.http.bean.response;

public class CancelAfterSaleResponse {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
