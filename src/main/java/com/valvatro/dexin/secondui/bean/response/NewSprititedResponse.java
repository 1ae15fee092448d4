/*
 * Holds a status code and a data list of product rows; only getters exist, so fields keep their
 * Java defaults unless filled by reflection.
 */
package com.valvatro.dexin.secondui.bean.response;

import java.util.List;

/**
 * One page of products of the points mall.
 */
public class NewSprititedResponse {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String product_id;
        private String name;
        /**
         * price and score are strings, so parse them before comparing or summing; either can be
         * null.
         */
        private String price;
        private String score;
        private String image;

        public String getProduct_id() {
            return product_id;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getScore() {
            return score;
        }

        public String getImage() {
            return image;
        }
    }
}
