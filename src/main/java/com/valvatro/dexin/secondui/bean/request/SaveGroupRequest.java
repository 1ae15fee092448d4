package com.valvatro.dexin.secondui.bean.request;

/**
 * Saves ("1") or unsaves ("0") a group to the user's list.
 */
public class SaveGroupRequest {

    private String groupId;
    /**
     * A String, so values other than "1" and "0" pass unchecked.
     */
    private String isSave;

    public SaveGroupRequest(String groupId, String isSave) {
        this.groupId = groupId;
        this.isSave = isSave;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getIsSave() {
        return isSave;
    }
}
