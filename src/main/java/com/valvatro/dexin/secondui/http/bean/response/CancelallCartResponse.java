/*
 * Reply exposing only an int code, which reads 0 if absent.
 */
package com.valvatro.dexin.secondui.http.bean.response;

public class CancelallCartResponse {

    private int code;

    public int getCode() {
        return code;
    }
}
