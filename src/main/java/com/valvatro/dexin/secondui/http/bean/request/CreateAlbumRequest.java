/*
 * Holds a photoName string and an int jurisdiction value. The constructor sets both together, and
 * each can then be read or replaced on its own.
 */
package com.valvatro.dexin.secondui.http.bean.request;

/**
 * 创建相册请求bean
 */
public class CreateAlbumRequest {
    private String photoName;
    /**
     * jurisdiction is a bare int, and this class does not check which numbers are accepted.
     */
    private int jurisdiction;

    public CreateAlbumRequest(String photoName, int jurisdiction) {
        this.photoName = photoName;
        this.jurisdiction = jurisdiction;
    }

    public String getPhotoName() {
        return photoName;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public int getJurisdiction() {
        return jurisdiction;
    }

    public void setJurisdiction(int jurisdiction) {
        this.jurisdiction = jurisdiction;
    }
}
