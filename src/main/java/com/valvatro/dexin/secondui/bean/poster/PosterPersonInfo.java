/*
 * Maps one poster entry from JSON through fastjson @JSONField keys: titles and image, gold
 * amounts, category, remaining count, earnings, click counts and a status. Two fields differ from
 * the rest. customStatus has a non-zero default, and clicks has no annotation, so it binds by its
 * own name rather than by a snake_case key.
 */
package com.valvatro.dexin.secondui.bean.poster;

import com.alibaba.fastjson.annotation.JSONField;

public class PosterPersonInfo {

    @JSONField(name = "ad_id")
    private String adId;
    @JSONField(name = "theme_title")
    private String themeTitle;
    @JSONField(name = "theme_img")
    private String themeImg;
    @JSONField(name = "obtain_id")
    private String obtainId;
    /**
     * clickGold and getGold are kept as strings while goldEarnings is a double, so any arithmetic
     * across them needs explicit parsing first.
     */
    @JSONField(name = "click_gold")
    private String clickGold;
    @JSONField(name = "get_gold")
    private String getGold;
    @JSONField(name = "category")
    private String category;
    /**
     * When residue_degree or total_clicks are missing, these ints stay 0.
     */
    @JSONField(name = "residue_degree")
    private int residueDegree;
    @JSONField(name = "gold_earnings")
    private double goldEarnings;
    @JSONField(name = "total_clicks")
    private int totalClicks;

    /**
     * It starts at 2, and fastjson only assigns keys that are present, so an entry without
     * custom_status reports 2 and not 0.
     */
    @JSONField(name = "custom_status")
    private int customStatus = 2;

    private int clicks;

    public int getCustomStatus() {
        return customStatus;
    }

    public void setCustomStatus(int customStatus) {
        this.customStatus = customStatus;
    }

    public String getObtainId() {
        return obtainId;
    }

    public void setObtainId(String obtainId) {
        this.obtainId = obtainId;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public double getGoldEarnings() {
        return goldEarnings;
    }

    public void setGoldEarnings(double goldEarnings) {
        this.goldEarnings = goldEarnings;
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

    public String getClickGold() {
        return clickGold;
    }

    public void setClickGold(String clickGold) {
        this.clickGold = clickGold;
    }

    /**
     * The getter name repeats get because the field itself is named getGold.
     */
    public String getGetGold() {
        return getGold;
    }

    public void setGetGold(String getGold) {
        this.getGold = getGold;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getResidueDegree() {
        return residueDegree;
    }

    public void setResidueDegree(int residueDegree) {
        this.residueDegree = residueDegree;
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
}
