/*
 * Carries a reply made of an integer code and a list of ad entries, each with an id, an image, a
 * link and two share texts. The outer class and its nested ResultBean are plain get/set holders
 * with no logic. Checking the code, or guarding against a null list, is left to the caller.
 */
package com.valvatro.dexin.secondui.http.bean.response;

import java.io.Serializable;
import java.util.List;

public class RandomAdBean {

    private int code;
    private List<ResultBean> result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Serializable, unlike its outer class, so a single entry can travel on its own in a Bundle or
     * Intent extra. Every field is a String, which already serializes.
     */
    public static class ResultBean implements Serializable {

        private String id;
        private String adv_img;
        private String adv_url;
        private String adv_share_theme;
        private String adv_share_vice;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAdv_img() {
            return adv_img;
        }

        public void setAdv_img(String adv_img) {
            this.adv_img = adv_img;
        }

        public String getAdv_url() {
            return adv_url;
        }

        public void setAdv_url(String adv_url) {
            this.adv_url = adv_url;
        }

        public String getAdv_share_theme() {
            return adv_share_theme;
        }

        public void setAdv_share_theme(String adv_share_theme) {
            this.adv_share_theme = adv_share_theme;
        }

        public String getAdv_share_vice() {
            return adv_share_vice;
        }

        public void setAdv_share_vice(String adv_share_vice) {
            this.adv_share_vice = adv_share_vice;
        }
    }
}
