/*
 * Holds a user id and a message text, both fixed by the constructor and read through getters.
 */
package com.valvatro.dexin.server.request;

public class FriendInvitationRequest {

    private String id;
    private String message;

    public FriendInvitationRequest(String id, String message) {
        this.id = id;
        this.message = message;
    }

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }
}
