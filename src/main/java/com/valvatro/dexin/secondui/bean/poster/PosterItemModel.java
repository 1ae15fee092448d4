/*
 * Maps one poster item from JSON, using fastjson @JSONField annotations to tie snake_case keys to
 * camelCase fields. Each field has a plain getter and setter, and the class is Serializable so
 * instances can go through Java serialization. A few string fields start with a default so that an
 * absent key leaves a non-null value.
 */
package com.valvatro.dexin.secondui.bean.poster;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class PosterItemModel implements Serializable {

    @JSONField(name = "id")
    private String id;
    @JSONField(name = "ad_id")
    private String adId;
    @JSONField(name = "theme_title")
    private String themeTitle;
    @JSONField(name = "theme_img")
    private String themeImg;
    @JSONField(name = "url")
    private String url;
    @JSONField(name = "vice_title")
    private String viceTitle;
    /**
     * type and platformType are ints, so they stay 0 when their keys are missing from the JSON.
     */
    @JSONField(name = "type")
    private int type;
    @JSONField(name = "platform_type")
    private int platformType;
    /**
     * The JSON key here is obtain_user_id, while PosterPersonInfo and PosterRecord.Item read
     * obtainId from obtain_id. This field and the two node ids below start with an initializer, so
     * a payload that omits them leaves that value in place rather than null.
     */
    @JSONField(name = "obtain_user_id")
    private String obtainId = "";

    @JSONField(name = "node_one_id")
    private String nodeOneId = "";

    @JSONField(name = "node_two_id")
    private String nodeTwoId = "";

    /**
     * The field is num in Java but is read from share_num. Renaming the field keeps the JSON
     * binding, but editing the annotation changes it.
     */
    @JSONField(name = "share_num")
    private int num;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getThemeTitle() {
        return themeTitle;
    }

    public void setThemeTitle(String themeTitle) {
        this.themeTitle = themeTitle;
    }

    public String getThemeImg() {
        return themeImg;
    }

    public void setThemeImg(String themeImg) {
        this.themeImg = themeImg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getViceTitle() {
        return viceTitle;
    }

    public void setViceTitle(String viceTitle) {
        this.viceTitle = viceTitle;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPlatformType() {
        return platformType;
    }

    public void setPlatformType(int platformType) {
        this.platformType = platformType;
    }

    public String getObtainId() {
        return obtainId;
    }

    public void setObtainId(String obtainId) {
        this.obtainId = obtainId;
    }

    public String getNodeOneId() {
        return nodeOneId;
    }

    public void setNodeOneId(String nodeOneId) {
        this.nodeOneId = nodeOneId;
    }

    public String getNodeTwoId() {
        return nodeTwoId;
    }

    public void setNodeTwoId(String nodeTwoId) {
        this.nodeTwoId = nodeTwoId;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
