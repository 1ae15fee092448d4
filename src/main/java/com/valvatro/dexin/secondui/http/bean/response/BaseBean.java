package com.valvatro.dexin.secondui.http.bean.response;

/**
 * Envelope of the feed/album API. code is the server's status text ("200" on success).
 */
public class BaseBean<T> {

    /**
     * Public fields; code is a string, so compare it with "200", not the number 200.
     */
    public String code;
    public String message;
    public T data;
}
