/*
 * Exposes one int code, read-only; with nothing assigned it stays 0.
 */
package com.valvatro.dexin.secondui.http.bean.response;

public class UndteInfoResponse {

    private int code;

    public int getCode() {
        return code;
    }
}
