package com.valvatro.dexin.server.request;

/**
 * Also sent to ignore a friend request: both calls carry only the requester id.
 */
public class AgreeFriendsRequest {

    /**
     * The requester id is fixed at construction; there is no setter.
     */
    private String id;

    public AgreeFriendsRequest(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
