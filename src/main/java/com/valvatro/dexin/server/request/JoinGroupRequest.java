/*
 * Each of the three constructors sets the group id and at most one more field; a field left out
 * stays at its default, null for inviteCode and 0 for joinType, so a joinType of 0 looks the same
 * as unset.
 */
package com.valvatro.dexin.server.request;

public class JoinGroupRequest {

    private String groupId;
    private String inviteCode;
    private int joinType;

    public JoinGroupRequest(String groupId) {
        this.groupId = groupId;
    }

    public JoinGroupRequest(String groupId, String inviteCode) {
        this.groupId = groupId;
        this.inviteCode = inviteCode;
    }

    public JoinGroupRequest(String groupId, int joinType) {
        this.groupId = groupId;
        this.joinType = joinType;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public int getJoinType() {
        return joinType;
    }
}
