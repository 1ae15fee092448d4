/*
 * Holds the id of one address entry, set only in the constructor.
 */
package com.valvatro.dexin.server.request;

public class SetDeleteMyAddressRequest {

    private String id;

    public SetDeleteMyAddressRequest(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
