/*
 * Pairs a group id with a display name string, both fixed at construction and read back through
 * the getters.
 */
package com.valvatro.dexin.server.request;

public class SetGroupDisplayNameRequest {

    private String groupId;
    private String displayName;

    public SetGroupDisplayNameRequest(String groupId, String displayName) {
        this.groupId = groupId;
        this.displayName = displayName;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getDisplayName() {
        return displayName;
    }
}
