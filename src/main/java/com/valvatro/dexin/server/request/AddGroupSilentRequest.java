package com.valvatro.dexin.server.request;

/**
 * Mutes the given members of a group for duration (as the server counts it).
 */
public class AddGroupSilentRequest {

    private String[] userId;
    private String groupId;
    private int duration;

    /**
     * The userId array is kept as passed, so later changes to the caller's array show here.
     */
    public AddGroupSilentRequest(String[] userId, String groupId, int duration) {
        this.userId = userId;
        this.groupId = groupId;
        this.duration = duration;
    }

    public String[] getUserId() {
        return userId;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getDuration() {
        return duration;
    }
}
