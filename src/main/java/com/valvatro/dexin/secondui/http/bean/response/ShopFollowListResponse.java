/*
 * Holds a page of followed shops: a code, a message, and data with a list of shop entries (id,
 * name, logo) plus an int total. The total and the list's size are stored independently, and
 * nothing here keeps them equal. Everything is read-only through getters.
 */
package com.valvatro.dexin.secondui.http.bean.response;

import java.util.List;

public class ShopFollowListResponse {

    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;
        private int total;

        public List<ListBean> getList() {
            return list;
        }

        public int getTotal() {
            return total;
        }

        public static class ListBean {

            private String shop_id;
            private String shop_name;
            private String logo;

            public String getShop_id() {
                return shop_id;
            }

            public String getShop_name() {
                return shop_name;
            }

            public String getLogo() {
                return logo;
            }
        }
    }
}
