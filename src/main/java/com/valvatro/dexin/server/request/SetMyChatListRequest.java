/*
 * Holds one int type, passed through unchecked and fixed at construction.
 */
package com.valvatro.dexin.server.request;

public class SetMyChatListRequest {

    private int type;

    public SetMyChatListRequest(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
