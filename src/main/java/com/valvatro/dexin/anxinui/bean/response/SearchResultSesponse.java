/*
 * Holds the server's answer to a product name search: a status code plus a list of matching
 * products, each with its name, price, image, product id and distribution flag, all read through
 * getters.
 */
package com.valvatro.dexin.anxinui.bean.response;

import java.util.List;

/**
 * Products whose name matches a search.
 */
public class SearchResultSesponse {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String name;
        /**
         * The price is kept as text exactly as received, so no number parsing or rounding happens
         * here.
         */
        private String price;
        private String image;
        private String product_id;
        /**
         * Only getters exist, so these private fields are set solely by reflection from outside
         * the class.
         */
        private int is_distribution;

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getImage() {
            return image;
        }

        public String getProduct_id() {
            return product_id;
        }

        public int getIs_distribution() {
            return is_distribution;
        }
    }
}
