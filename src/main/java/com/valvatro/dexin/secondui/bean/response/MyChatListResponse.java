/*
 * Only a status code is kept; any other content of the answer has no field here.
 */
package com.valvatro.dexin.secondui.bean.response;

public class MyChatListResponse {

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
