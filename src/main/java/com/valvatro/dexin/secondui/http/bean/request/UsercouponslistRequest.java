/*
 * Holds one int type, set only by the constructor, with no accessors.
 */
package com.valvatro.dexin.secondui.http.bean.request;

public class UsercouponslistRequest {

    private int type;

    public UsercouponslistRequest(int type) {
        this.type = type;
    }
}
