/*
 * Pairs a group id with content text. The constructor takes them in that order, and getters read
 * them back.
 */
package com.valvatro.dexin.secondui.bean.request;

public class SetRecommendRequest {

    private String groupId;
    private String content;

    public SetRecommendRequest(String groupId, String content) {
        this.groupId = groupId;
        this.content = content;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getContent() {
        return content;
    }
}
