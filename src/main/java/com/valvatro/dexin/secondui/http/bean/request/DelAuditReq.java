/*
 * Carries a group id, an inviting user id and a count, all as Strings. The constructor sets them,
 * and getters and setters expose each one.
 */
package com.valvatro.dexin.secondui.http.bean.request;

public class DelAuditReq {
    private String groupId;
    /**
     * This field is named in camel case, unlike invite_user_id in AddAuditReq, so the two types
     * name this field differently.
     */
    private String inviteUserId;
    private String count;

    public DelAuditReq(String groupId, String inviteUserId, String count) {
        this.groupId = groupId;
        this.inviteUserId = inviteUserId;
        this.count = count;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getInviteUserId() {
        return inviteUserId;
    }

    public void setInviteUserId(String inviteUserId) {
        this.inviteUserId = inviteUserId;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
