/*
 * Wraps a list of poster records under data, each parsed from JSON by fastjson. Item uses the same
 * keys as PosterPersonInfo for titles, image, obtain id, gold amounts, category, remaining count
 * and earnings. It has no click counts or customStatus, and carries an unannotated status field in
 * their place.
 */
package com.valvatro.dexin.secondui.bean.poster;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class PosterRecord {

    /**
     * Stays null until setData is called or a parser fills it.
     */
    private List<Item> data;

    public List<Item> getData() {
        return data;
    }

    public void setData(List<Item> data) {
        this.data = data;
    }

    /**
     * Declared static, so an Item can be created on its own without an enclosing PosterRecord,
     * which a JSON parser needs in order to build list elements.
     */
    public static class Item {
        @JSONField(name = "ad_id")
        private String adId;
        @JSONField(name = "theme_title")
        private String themeTitle;
        @JSONField(name = "theme_img")
        private String themeImg;
        /**
         * Read from obtain_id, the same key PosterPersonInfo uses, unlike obtain_user_id in
         * PosterItemModel.
         */
        @JSONField(name = "obtain_id")
        private String obtainId;
        /**
         * clickGold and getGold stay strings, while goldEarnings below is a double that defaults
         * to 0.0 when absent.
         */
        @JSONField(name = "click_gold")
        private String clickGold;
        @JSONField(name = "get_gold")
        private String getGold;
        @JSONField(name = "category")
        private String category;
        @JSONField(name = "residue_degree")
        private int residueDegree;
        @JSONField(name = "gold_earnings")
        private double goldEarnings;
        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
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
    }

}
