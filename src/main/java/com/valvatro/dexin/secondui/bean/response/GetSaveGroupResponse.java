package com.valvatro.dexin.secondui.bean.response;

/**
 * Whether a group is saved to the user's list.
 */
public class GetSaveGroupResponse {

    /**
     * Whether the group is saved is told by code alone; there is no other field.
     */
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
