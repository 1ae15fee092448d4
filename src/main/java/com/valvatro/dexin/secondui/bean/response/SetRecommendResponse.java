/*
 * Holds the integer result code and a text message of the answer; both stay at their defaults, 0
 * and null, until set.
 */
package com.valvatro.dexin.secondui.bean.response;

public class SetRecommendResponse {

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
