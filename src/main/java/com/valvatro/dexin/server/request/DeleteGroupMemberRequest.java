/*
 * Holds a group id and the list of member ids, kept by reference as passed; neither can be
 * replaced after construction.
 */
package com.valvatro.dexin.server.request;

import java.util.List;

public class DeleteGroupMemberRequest {

    private String groupId;
    private List<String> memberIds;

    public DeleteGroupMemberRequest(String groupId, List<String> memberIds) {
        this.groupId = groupId;
        this.memberIds = memberIds;
    }

    public String getGroupId() {
        return groupId;
    }

    public List<String> getMemberIds() {
        return memberIds;
    }
}
