/*
 * Holds the id of one friend, fixed once the constructor has run.
 */
package com.valvatro.dexin.server.request;

public class DeleteFriendRequest {

    private String friendId;

    public DeleteFriendRequest(String friendId) {
        this.friendId = friendId;
    }

    public String getFriendId() {
        return friendId;
    }
}
