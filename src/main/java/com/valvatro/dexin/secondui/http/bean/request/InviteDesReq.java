/*
 * Immutable set of three strings: userid, friend_id and groupId. The mixed snake_case and
 * camelCase field names are kept as they are, and each has a matching getter.
 */
package com.valvatro.dexin.secondui.http.bean.request;

public class InviteDesReq {

    private String userid;
    private String friend_id;
    private String groupId;

    public InviteDesReq(String userid, String friend_id, String groupId) {
        this.userid = userid;
        this.friend_id = friend_id;
        this.groupId = groupId;
    }

    public String getUserid() {
        return userid;
    }

    public String getFriend_id() {
        return friend_id;
    }

    public String getGroupId() {
        return groupId;
    }
}
