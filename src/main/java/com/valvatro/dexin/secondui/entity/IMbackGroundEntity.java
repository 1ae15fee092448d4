/*
 * Pairs a chat target id with the path of the background image file kept for it. The empty
 * constructor with setters and the two-argument constructor give two ways to build the same row.
 */
package com.valvatro.dexin.secondui.entity;

/**
 * Row of the local table "IMBACK_GROUND_ENTITY" (greenDAO entity; its DAO is greendao.IMbackGroundEntityDao).
 */
public class IMbackGroundEntity {

    private String targetId;
    private String bgFilePath;

    public IMbackGroundEntity() {
    }

    public IMbackGroundEntity(String targetId, String bgFilePath) {
        this.targetId = targetId;
        this.bgFilePath = bgFilePath;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getBgFilePath() {
        return bgFilePath;
    }

    public void setBgFilePath(String bgFilePath) {
        this.bgFilePath = bgFilePath;
    }
}
