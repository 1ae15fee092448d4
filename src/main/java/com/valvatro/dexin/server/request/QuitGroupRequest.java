/*
 * Holds one group id, set only by the constructor.
 */
package com.valvatro.dexin.server.request;

public class QuitGroupRequest {

    private String groupId;

    public QuitGroupRequest(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }
}
