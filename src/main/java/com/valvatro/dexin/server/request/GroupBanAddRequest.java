package com.valvatro.dexin.server.request;

/**
 * Used both to ban and to lift the ban on a group (the url differs).
 */
public class GroupBanAddRequest {

    private String[] groupId;

    /**
     * The groupId array is kept as passed, not copied.
     */
    public GroupBanAddRequest(String[] groupId) {
        this.groupId = groupId;
    }

    public String[] getGroupId() {
        return groupId;
    }
}
