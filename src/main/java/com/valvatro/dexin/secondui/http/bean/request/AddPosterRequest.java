/*
 * Mutable poster bean that a caller fills through the setters before fastjson turns it into one
 * JSON object. Fields carrying @JSONField go out under the given snake_case key, while id, type,
 * nickname, category, bid, integral, url and font keep their own names. Nothing is validated here,
 * so an unset int or double goes out as 0 and an unset String or list stays null.
 */
package com.valvatro.dexin.secondui.http.bean.request;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

/**
 * A poster (ad) being created or edited; JSON.toJSONString writes it through its getters,
 * under the snake_case keys the poster beans use. type 1 is a picture poster, 2 a link poster.
 */
public class AddPosterRequest {

    private String id;
    /**
     * Stays 0 until setType is called, and 0 is neither of the two values the class comment lists.
     */
    private int type;
    private String nickname;
    @JSONField(name = "theme_title")
    private String themeTitle;
    @JSONField(name = "vice_title")
    private String viceTitle;
    @JSONField(name = "theme_img")
    private String themeImg;
    private String category;
    /**
     * Written alongside category as a separate key; neither is derived from the other.
     */
    @JSONField(name = "category_id")
    private int categoryId;
    private double bid;
    @JSONField(name = "total_clicks")
    private int totalClicks;
    /**
     * A String, so a value such as "100" goes out quoted rather than as a JSON number.
     */
    private String integral;
    private String url;
    private String font;
    /**
     * Written as a JSON array; fastjson drops null fields by default, so an unset list leaves
     * ad_img out.
     */
    @JSONField(name = "ad_img")
    private List<String> adImg;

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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    public int getTotalClicks() {
        return totalClicks;
    }

    public void setTotalClicks(int totalClicks) {
        this.totalClicks = totalClicks;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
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

    public List<String> getAdImg() {
        return adImg;
    }

    public void setAdImg(List<String> adImg) {
        this.adImg = adImg;
    }
}
