/*
 * Stores a group's id, creator id, name, portrait URI text and type, and turns itself into the
 * RongIM Group model. toRongGroup builds a Group from the id, name and portrait;
 * refreshRongGroupInfo hands that Group to RongIM so the IM shows the stored name and portrait.
 * creatorId and type stay local and never reach the IM.
 */
package com.valvatro.dexin.secondui.entity;

import android.net.Uri;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;

/**
 * Row of the local table "SECOND_GROUP_ENTITY" (greenDAO entity; its DAO is greendao.SecondGroupEntityDao).
 */
public class SecondGroupEntity {

    private String groupId;
    private String creatorId;
    private String name;
    private String portraitUri;
    private int type;

    public SecondGroupEntity() {
    }

    public SecondGroupEntity(String groupId, String creatorId, String name, String portraitUri, int type) {
        this.groupId = groupId;
        this.creatorId = creatorId;
        this.name = name;
        this.portraitUri = portraitUri;
        this.type = type;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * This group as the IM's group info (id, name, portrait).
     */
    public Group toRongGroup() {
        // A null portraitUri gives a null Uri rather than being passed to Uri.parse, so a group
        // without a portrait still converts.
        return new Group(groupId, name, portraitUri == null ? null : Uri.parse(portraitUri));
    }

    /**
     * Puts this group's name and portrait into the IM's group info cache.
     */
    public void refreshRongGroupInfo() {
        // A new Group is built on each call, so changes made through the setters are picked up.
        RongIM.getInstance().refreshGroupInfoCache(toRongGroup());
    }
}
