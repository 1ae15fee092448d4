package com.valvatro.dexin.secondui.bean;

/**
 * A group member as the link-records screen names senders: by group nickname, else by nickname.
 */
public class GroupMemberInfoRecordsBean {

    /**
     * There are no setters; the fields are only read through the getters.
     */
    private String id;
    private String displayName;
    private String nickname;

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getNickname() {
        return nickname;
    }
}
