package com.valvatro.dexin.model;

import com.valvatro.dexin.secondui.entity.SecondGroupEntity;
import com.valvatro.dexin.secondui.entity.SecondUserEntity;

/**
 * One hit of the local contact search: a friend (type 1) or a group (type 2).
 */
public class SecondSearchResult {

    /**
     * Private, so callers compare getType against the bare numbers 1 and 2.
     */
    private static final int TYPE_USER = 1;
    private static final int TYPE_GROUP = 2;

    /**
     * Fixed by the constructor used. Only the entity matching the type is set; the other stays
     * null.
     */
    private final int type;
    private SecondUserEntity userEntity;
    private SecondGroupEntity groupEntity;

    public SecondSearchResult(SecondUserEntity userEntity) {
        this.type = TYPE_USER;
        this.userEntity = userEntity;
    }

    public SecondSearchResult(SecondGroupEntity groupEntity) {
        this.type = TYPE_GROUP;
        this.groupEntity = groupEntity;
    }

    /**
     * 1 for a friend, 2 for a group.
     */
    public int getType() {
        return type;
    }

    public SecondUserEntity getUserEntity() {
        return userEntity;
    }

    public SecondGroupEntity getGroupEntity() {
        return groupEntity;
    }
}
