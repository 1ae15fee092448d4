/*
 * Holds one id, set in the constructor and never changed.
 */
package com.valvatro.dexin.server.request;

public class AddToBlackListRequest {

    private String id;

    public AddToBlackListRequest(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
