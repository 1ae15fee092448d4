/*
 * Records one received media item: local, media and thumbnail URIs, a name, the sender id, the
 * received time, a duration and an integer type. The class declares TYPE_IMAGE and TYPE_VIDEO as
 * type values, but nothing checks that type holds one of them. The single constructor sets every
 * field, and each field has a setter.
 */
package com.valvatro.dexin.secondui.bean;

import android.net.Uri;

public class ImgRecordBean {

    /**
     * Type values for the type field: image is 1 and video is 2.
     */
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    private Uri mLocalPath;
    private Uri mMediaUrl;
    private Uri mThumUri;
    private String mName;
    private String senderUserId;
    private long receivedTime;
    private long mDuration;//视频持续时间

    private int type;


    /**
     * Takes all eight fields by position. The three Uri arguments come first, in the order local,
     * media, thumbnail, so swapping two of them still compiles but mixes up the sources.
     */
    public ImgRecordBean(Uri mLocalPath, Uri mMediaUrl, Uri mThumUri, String mName, String senderUserId, long receivedTime, long mDuration, int type) {
        this.mLocalPath = mLocalPath;
        this.mMediaUrl = mMediaUrl;
        this.mThumUri = mThumUri;
        this.mName = mName;
        this.senderUserId = senderUserId;
        this.receivedTime = receivedTime;
        this.mDuration = mDuration;
        this.type = type;
    }

    /**
     * Returns the raw int as stored, so callers comparing it with TYPE_IMAGE or TYPE_VIDEO may
     * meet other values.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Uri getmLocalPath() {
        return mLocalPath;
    }

    public void setmLocalPath(Uri mLocalPath) {
        this.mLocalPath = mLocalPath;
    }

    public Uri getmMediaUrl() {
        return mMediaUrl;
    }

    public void setmMediaUrl(Uri mMediaUrl) {
        this.mMediaUrl = mMediaUrl;
    }

    public Uri getmThumUri() {
        return mThumUri;
    }

    public void setmThumUri(Uri mThumUri) {
        this.mThumUri = mThumUri;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    public void setReceivedTime(long receivedTime) {
        this.receivedTime = receivedTime;
    }

    public long getmDuration() {
        return mDuration;
    }

    public void setmDuration(long mDuration) {
        this.mDuration = mDuration;
    }
}
