/*
 * Read-only reply carrying just an int code, with no message or payload.
 */
package com.valvatro.dexin.secondui.http.bean.response;

public class ChangeActiveResponse {

    private int code;

    public int getCode() {
        return code;
    }
}
