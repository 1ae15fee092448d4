/*
 * Carries the IM server's status code and message, with setters so a caller can also build one.
 */
package com.valvatro.dexin.anxinui.bean.response;

/**
 * Plain code-and-message answer of the IM server.
 */
public class SimpleResponse {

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
