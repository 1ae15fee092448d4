/*
 * Wraps one int type, set at construction and read through getType.
 */
package com.valvatro.dexin.secondui.http.bean.request;

public class SetMyCollectionRequest {

    private int type;

    public SetMyCollectionRequest(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
