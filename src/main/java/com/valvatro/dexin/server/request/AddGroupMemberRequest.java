/*
 * Holds a group id, the ids of the members to add and a remark, all fixed at construction; the
 * list is kept by reference, so later changes to the caller's list show through.
 */
package com.valvatro.dexin.server.request;

import java.util.List;

public class AddGroupMemberRequest {

    private String groupId;
    private List<String> memberIds;
    private String remark;

    public AddGroupMemberRequest(String groupId, List<String> memberIds, String remark) {
        this.groupId = groupId;
        this.memberIds = memberIds;
        this.remark = remark;
    }

    public String getGroupId() {
        return groupId;
    }

    public List<String> getMemberIds() {
        return memberIds;
    }

    public String getRemark() {
        return remark;
    }
}
