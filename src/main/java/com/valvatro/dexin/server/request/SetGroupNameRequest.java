/*
 * Pairs a group id with the new group name; there are no setters, so both keep their constructor
 * values.
 */
package com.valvatro.dexin.server.request;

public class SetGroupNameRequest {

    private String groupId;
    private String groupName;

    public SetGroupNameRequest(String groupId, String groupName) {
        this.groupId = groupId;
        this.groupName = groupName;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }
}
