/*
 * Holds one id, set in the constructor and never changed.
 */
package com.valvatro.dexin.server.request;

public class RemoveFromBlacklistRequest {

    private String id;

    public RemoveFromBlacklistRequest(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
