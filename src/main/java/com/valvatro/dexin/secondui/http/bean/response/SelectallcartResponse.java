/*
 * Carries only an int result code, read-only; while unset it reads 0.
 */
package com.valvatro.dexin.secondui.http.bean.response;

public class SelectallcartResponse {

    private int code;

    public int getCode() {
        return code;
    }
}
