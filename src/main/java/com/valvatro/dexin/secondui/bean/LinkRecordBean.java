/*
 * Records one shared link item: a type, a received time and a sender id, plus either product
 * details or a poster model. The ten-argument constructor fills the product fields and both pid
 * fields and leaves posterItemModel null. The four-argument constructor sets only the poster model
 * and the common fields and leaves every product field null. The getters for whichever set a
 * constructor did not fill return null until the matching setter is called.
 */
package com.valvatro.dexin.secondui.bean;

import com.valvatro.dexin.secondui.bean.poster.PosterItemModel;

public class LinkRecordBean {

    private String goodTitle;
    private String goodSubTitle;
    private String goodPicUrl;
    /**
     * The price is kept as a string, so no numeric formatting or rounding happens here.
     */
    private String goodPrice;

    private String goodId;
    private String type;
    private long receivedTime;
    private String senderUserId;

    private String pidId1;
    private String pidId2;

    /**
     * Null in objects built with the ten-argument constructor until setPosterItemModel is called.
     */
    private PosterItemModel posterItemModel;

    /**
     * Product variant: it sets every field except posterItemModel.
     */
    public LinkRecordBean(String goodTitle, String goodSubTitle, String goodPicUrl, String goodPrice, String goodId, String type, long receivedTime, String senderUserId, String pidId1, String pidId2) {
        this.goodTitle = goodTitle;
        this.goodSubTitle = goodSubTitle;
        this.goodPicUrl = goodPicUrl;
        this.goodPrice = goodPrice;
        this.goodId = goodId;
        this.type = type;
        this.receivedTime = receivedTime;
        this.senderUserId = senderUserId;
        this.pidId1 = pidId1;
        this.pidId2 = pidId2;
    }

    /**
     * Poster variant: goodTitle, goodSubTitle, goodPicUrl, goodPrice, goodId, pidId1 and pidId2
     * all stay null.
     */
    public LinkRecordBean(String type, long receivedTime, String senderUserId, PosterItemModel posterItemModel) {
        this.type = type;
        this.receivedTime = receivedTime;
        this.senderUserId = senderUserId;
        this.posterItemModel = posterItemModel;
    }

    public PosterItemModel getPosterItemModel() {
        return posterItemModel;
    }

    public void setPosterItemModel(PosterItemModel posterItemModel) {
        this.posterItemModel = posterItemModel;
    }

    public String getPidId1() {
        return pidId1;
    }

    public void setPidId1(String pidId1) {
        this.pidId1 = pidId1;
    }

    public String getPidId2() {
        return pidId2;
    }

    public void setPidId2(String pidId2) {
        this.pidId2 = pidId2;
    }

    public String getGoodTitle() {
        return goodTitle;
    }

    public void setGoodTitle(String goodTitle) {
        this.goodTitle = goodTitle;
    }

    public String getGoodSubTitle() {
        return goodSubTitle;
    }

    public void setGoodSubTitle(String goodSubTitle) {
        this.goodSubTitle = goodSubTitle;
    }

    public String getGoodPicUrl() {
        return goodPicUrl;
    }

    public void setGoodPicUrl(String goodPicUrl) {
        this.goodPicUrl = goodPicUrl;
    }

    public String getGoodPrice() {
        return goodPrice;
    }

    public void setGoodPrice(String goodPrice) {
        this.goodPrice = goodPrice;
    }

    public String getGoodId() {
        return goodId;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    public void setReceivedTime(long receivedTime) {
        this.receivedTime = receivedTime;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }
}
