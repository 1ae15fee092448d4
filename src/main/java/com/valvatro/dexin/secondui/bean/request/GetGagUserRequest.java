/*
 * Pairs a group id with a user id. Both are set once in the constructor and read back through
 * getters.
 */
package com.valvatro.dexin.secondui.bean.request;

public class GetGagUserRequest {

    private String groupId;
    private String userId;

    public GetGagUserRequest(String groupId, String userId) {
        this.groupId = groupId;
        this.userId = userId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getUserId() {
        return userId;
    }
}
