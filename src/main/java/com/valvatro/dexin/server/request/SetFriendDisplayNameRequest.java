/*
 * Pairs a friend id with the display name to show for that friend; both are set once by the
 * constructor.
 */
package com.valvatro.dexin.server.request;

public class SetFriendDisplayNameRequest {

    private String friendId;
    private String displayName;

    public SetFriendDisplayNameRequest(String friendId, String displayName) {
        this.friendId = friendId;
        this.displayName = displayName;
    }

    public String getFriendId() {
        return friendId;
    }

    public String getDisplayName() {
        return displayName;
    }
}
