/*
 * Carries only an int result code through a getter; it is 0 until set.
 */
package com.valvatro.dexin.secondui.http.bean.response;

public class ShopcheckResponse {

    private int code;

    public int getCode() {
        return code;
    }
}
