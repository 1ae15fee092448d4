/*
 * Holds one image or video media entry as a plain mutable bean: its dates, local and remote
 * locations, thumbnail, name, sender, received time, duration and a type code. Every field is set
 * at once through the single constructor, and a getter and setter pair exists for each. The type
 * field is meant to hold one of the two constants declared here.
 */
package com.valvatro.dexin.secondui.bean.collect;

public class ImgAndVideoBean {

    /**
     * These are the type codes for the type field. Neither the constructor nor setType checks
     * them, so any int can be stored.
     */
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    private String id;
    private String createDate;
    /**
     * The month and the full creation date are kept as separate strings and nothing here derives
     * one from the other, so whoever sets them has to keep them consistent.
     */
    private String createMonth;
    private String localPath;
    private String mediaUrl;
    private String thumUri;
    private String name;
    private String senderUserId;
    private String receivedTime;
    /**
     * A long with no unit enforced here. Its accessors keep the m prefix as written, getmDuration
     * and setmDuration.
     */
    private long mDuration;
    private int type;

    /**
     * Takes all eleven fields by position, and the first nine are all Strings. Swapping two of
     * them still compiles and silently stores values in the wrong fields. There is no no-argument
     * constructor.
     */
    public ImgAndVideoBean(String id, String createDate, String createMonth, String localPath, String mediaUrl, String thumUri, String name, String senderUserId, String receivedTime, long mDuration, int type) {
        this.id = id;
        this.createDate = createDate;
        this.createMonth = createMonth;
        this.localPath = localPath;
        this.mediaUrl = mediaUrl;
        this.thumUri = thumUri;
        this.name = name;
        this.senderUserId = senderUserId;
        this.receivedTime = receivedTime;
        this.mDuration = mDuration;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCreateMonth() {
        return createMonth;
    }

    public void setCreateMonth(String createMonth) {
        this.createMonth = createMonth;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getThumUri() {
        return thumUri;
    }

    public void setThumUri(String thumUri) {
        this.thumUri = thumUri;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public String getReceivedTime() {
        return receivedTime;
    }

    public void setReceivedTime(String receivedTime) {
        this.receivedTime = receivedTime;
    }

    public long getmDuration() {
        return mDuration;
    }

    public void setmDuration(long mDuration) {
        this.mDuration = mDuration;
    }
}
