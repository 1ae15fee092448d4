/*
 * Holds only a reply's integer status code; it has no setter.
 */
package com.valvatro.dexin.secondui.http.bean.response;

public class LogisticsMsgResponse {

    private int code;

    public int getCode() {
        return code;
    }
}
