/*
 * Holds a reply's integer status code, readable and settable through accessors.
 */
package com.valvatro.dexin.secondui.http.bean.response;

public class IsOpenResp {

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
