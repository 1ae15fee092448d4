/*
 * Holds a group id and an array of user ids, both fixed at construction; the array is stored as
 * given.
 */
package com.valvatro.dexin.server.request;

public class CancelGroupSilentRequest {

    private String[] userId;
    private String groupId;

    public CancelGroupSilentRequest(String[] userId, String groupId) {
        this.userId = userId;
        this.groupId = groupId;
    }

    public String[] getUserId() {
        return userId;
    }

    public String getGroupId() {
        return groupId;
    }
}
