/*
 * Pairs a group id with an image URL string, both stored as given by the constructor.
 */
package com.valvatro.dexin.server.request;

public class SetGroupPortraitRequest {

    private String groupId;
    private String imgUrl;

    public SetGroupPortraitRequest(String groupId, String imgUrl) {
        this.groupId = groupId;
        this.imgUrl = imgUrl;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
