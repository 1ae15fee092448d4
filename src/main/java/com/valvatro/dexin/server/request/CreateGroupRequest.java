/*
 * Holds a group name and the member id list; the list is stored by reference, so the caller's
 * later changes show through.
 */
package com.valvatro.dexin.server.request;

import java.util.List;

public class CreateGroupRequest {

    private String groupName;
    private List<String> memberIds;

    public CreateGroupRequest(String groupName, List<String> memberIds) {
        this.groupName = groupName;
        this.memberIds = memberIds;
    }

    public String getGroupName() {
        return groupName;
    }

    public List<String> getMemberIds() {
        return memberIds;
    }
}
