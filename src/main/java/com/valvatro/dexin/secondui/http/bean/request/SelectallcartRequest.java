/*
 * Holds the single int ischeckedall, set by the constructor, with no accessors.
 */
package com.valvatro.dexin.secondui.http.bean.request;

public class SelectallcartRequest {

    private int ischeckedall;

    public SelectallcartRequest(int ischeckedall) {
        this.ischeckedall = ischeckedall;
    }
}
