package com.valvatro.dexin.secondui.http;

/**
 * A server reply of the form {"code": 200, "msg": "...", "data": ...}.
 */
public class HttpResult<T> {

    /**
     * No setters, so only a parser that fills fields directly can set these.
     */
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
