/*
 * Stores a user's id, name, display name and portrait URI text. Unlike SecondGroupEntity it has no
 * conversion to an IM model, so callers read the fields through getters. The empty constructor
 * with setters and the full constructor give two ways to build a row.
 */
package com.valvatro.dexin.secondui.entity;

/**
 * Row of the local table "SECOND_USER_ENTITY" (greenDAO entity; its DAO is greendao.SecondUserEntityDao).
 */
public class SecondUserEntity {

    private String userId;
    private String name;
    private String displayName;
    /**
     * portraitUri is plain text; callers must turn it into a Uri themselves.
     */
    private String portraitUri;

    public SecondUserEntity() {
    }

    public SecondUserEntity(String userId, String name, String displayName, String portraitUri) {
        this.userId = userId;
        this.name = name;
        this.displayName = displayName;
        this.portraitUri = portraitUri;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }
}
