/*
 * Holds a single group id, set in the constructor with no setter.
 */
package com.valvatro.dexin.server.request;

public class DismissGroupRequest {

    private String groupId;

    public DismissGroupRequest(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }
}
