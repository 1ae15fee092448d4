/*
 * Holds one poster record and turns it into a PosterItemModel. Its fields carry titles, images,
 * link, font, category, bid, click counters, gold and money amounts, status, times and the obtain
 * details, and every one has a getter and a setter. format copies the display and identity fields
 * into a fresh model and leaves the pricing, counters and times behind.
 */
package com.valvatro.dexin.secondui.http.bean.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.valvatro.dexin.secondui.bean.poster.PosterItemModel;
import java.util.List;

/**
 * One poster (ad) as the server and the poster messages describe it; fastjson maps the snake_case keys.
 * type 1 is a picture poster, 2 a link poster. Times are in seconds.
 */
public class PosterInfo {

    private String id;
    private int type;
    /**
     * The name attribute, not the Java field name, sets the key, so the field can be renamed
     * freely, but changing the attribute changes which key is read.
     */
    @JSONField(name = "theme_title")
    private String themeTitle;
    @JSONField(name = "vice_title")
    private String viceTitle;
    @JSONField(name = "theme_img")
    private String themeImg;
    private String url;
    private String font;
    @JSONField(name = "sense_img")
    private List<String> senseImg;
    private String category;
    @JSONField(name = "category_id")
    private int categoryId;
    /**
     * bid and money are doubles while clickGold and getGold are Strings, so the gold amounts need
     * parsing before arithmetic.
     */
    private double bid;
    /**
     * clicks and totalClicks are separate counters, both from the reply; nothing here derives one
     * from the other.
     */
    private int clicks;
    @JSONField(name = "total_clicks")
    private int totalClicks;
    @JSONField(name = "click_gold")
    private String clickGold;
    @JSONField(name = "get_gold")
    private String getGold;
    private double money;
    /**
     * status is an int, so an absent key reads as 0.
     */
    private int status;
    /**
     * The times are longs, so an absent key reads as 0 rather than null.
     */
    @JSONField(name = "create_time")
    private long createTime;
    @JSONField(name = "start_time")
    private long startTime;
    @JSONField(name = "sense_obtain_id")
    private String senseObtainId;
    @JSONField(name = "obtain_type")
    private String obtainType;
    @JSONField(name = "obtain_time")
    private long obtainTime;
    @JSONField(name = "click_earnings")
    private int clickEarnings;
    @JSONField(name = "gold_earnings")
    private double goldEarnings;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getThemeTitle() {
        return themeTitle;
    }

    public void setThemeTitle(String themeTitle) {
        this.themeTitle = themeTitle;
    }

    public String getViceTitle() {
        return viceTitle;
    }

    public void setViceTitle(String viceTitle) {
        this.viceTitle = viceTitle;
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

    public String getFont() {
        return font;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public List<String> getSenseImg() {
        return senseImg;
    }

    public void setSenseImg(List<String> senseImg) {
        this.senseImg = senseImg;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public double getBid() {
        return bid;
    }

    public void setBid(double bid) {
        this.bid = bid;
    }

    public int getClicks() {
        return clicks;
    }

    public void setClicks(int clicks) {
        this.clicks = clicks;
    }

    public int getTotalClicks() {
        return totalClicks;
    }

    public void setTotalClicks(int totalClicks) {
        this.totalClicks = totalClicks;
    }

    public String getClickGold() {
        return clickGold;
    }

    public void setClickGold(String clickGold) {
        this.clickGold = clickGold;
    }

    public String getGetGold() {
        return getGold;
    }

    public void setGetGold(String getGold) {
        this.getGold = getGold;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getSenseObtainId() {
        return senseObtainId;
    }

    public void setSenseObtainId(String senseObtainId) {
        this.senseObtainId = senseObtainId;
    }

    public String getObtainType() {
        return obtainType;
    }

    public void setObtainType(String obtainType) {
        this.obtainType = obtainType;
    }

    public long getObtainTime() {
        return obtainTime;
    }

    public void setObtainTime(long obtainTime) {
        this.obtainTime = obtainTime;
    }

    public int getClickEarnings() {
        return clickEarnings;
    }

    public void setClickEarnings(int clickEarnings) {
        this.clickEarnings = clickEarnings;
    }

    public double getGoldEarnings() {
        return goldEarnings;
    }

    public void setGoldEarnings(double goldEarnings) {
        this.goldEarnings = goldEarnings;
    }

    /**
     * The fields a click or a share needs, taken from a poster: the poster id is also its ad id, and
     * the obtain id is the ad space the poster was taken into.
     */
    public static PosterItemModel format(PosterInfo info) {
        // A new model is made on each call, so setters on it do not touch this PosterInfo. info
        // must not be null, or the first getId call throws NullPointerException.
        PosterItemModel model = new PosterItemModel();
        model.setId(info.getId());
        // The same id goes into both slots; for example, an info with id "p1" yields a model whose
        // id and adId are both "p1".
        model.setAdId(info.getId());
        model.setThemeTitle(info.getThemeTitle());
        model.setThemeImg(info.getThemeImg());
        model.setViceTitle(info.getViceTitle());
        model.setUrl(info.getUrl());
        // type is copied as is, so a 1 or 2 from the reply reaches the model unchanged.
        model.setType(info.getType());
        // The guard skips the setter on null, so a model from a poster never taken into an ad
        // space keeps whatever obtain id PosterItemModel starts with.
        if (info.getSenseObtainId() != null) {
            model.setObtainId(info.getSenseObtainId());
        }
        // Font, sense images, category, bid, counters, amounts, status and times are not copied.
        return model;
    }
}
