/*
 * Holds a reply's integer status code and message text, both readable only.
 */
package com.valvatro.dexin.secondui.http.bean.response;

public class PlatformIntoResponse {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
