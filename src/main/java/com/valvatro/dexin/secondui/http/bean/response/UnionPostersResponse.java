/*
 * Holds a list reply for fastjson: a code, a message and a list of Result items, all with getters
 * and setters so the type can be both parsed and written. Within Result, @JSONField gives the key
 * for each camelCase field, while id, category and clicks go by their own names.
 */
package com.valvatro.dexin.secondui.http.bean.response;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

/**
 * A page of the poster union (ads open to be taken); the items use the poster beans' snake_case keys.
 */
public class UnionPostersResponse {

    private int code;
    private String message;
    private List<Result> result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    public static class Result {

        private String id;
        /**
         * The annotation fixes the key this field is read from and written to, so renaming the
         * Java field does not change the key.
         */
        @JSONField(name = "theme_title")
        private String themeTitle;
        @JSONField(name = "theme_img")
        private String themeImg;
        private String category;
        /**
         * clicks and totalClicks are ints, so a missing key leaves 0. Nothing here keeps clicks at
         * or below totalClicks.
         */
        private int clicks;
        @JSONField(name = "total_clicks")
        private int totalClicks;
        /**
         * Because the field is called getGold, its accessors become getGetGold and setGetGold; the
         * annotation keeps the key get_gold whatever the accessor names are.
         */
        @JSONField(name = "get_gold")
        private String getGold;
        /**
         * Like getGold, this is a String, so amounts must be parsed before they can be summed or
         * compared.
         */
        @JSONField(name = "click_gold")
        private String clickGold;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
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

        public String getGetGold() {
            return getGold;
        }

        public void setGetGold(String getGold) {
            this.getGold = getGold;
        }

        public String getClickGold() {
            return clickGold;
        }

        public void setClickGold(String clickGold) {
            this.clickGold = clickGold;
        }
    }
}
