/*
 * Holds the answer listing shops, each paired with a few of its goods, under a status code. Each
 * data entry joins one ShopBean to its GoodsBean list. The follow state is the one value the rest
 * of the app can change after loading.
 */
package com.valvatro.dexin.anxinui.bean.response;

import java.util.List;

/**
 * Shops of the shop street (or of a shop search), each with a few of its goods.
 */
public class ShopStreetSponse {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * The shop and its goods arrive together in one entry, so a row can be built from a single
         * element.
         */
        private ShopBean shop;
        private List<GoodsBean> goods;

        public ShopBean getShop() {
            return shop;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        /**
         * Identity, name, tag, logo and follow state of one shop.
         */
        public static class ShopBean {

            private String id;
            /**
             * Kept apart from id; the shown code never relates the two.
             */
            private String group_id;
            private String name;
            private String tag;
            private String logo;
            /** 1 when the user follows the shop */
            private int user_follow;

            public String getId() {
                return id;
            }

            public String getGroup_id() {
                return group_id;
            }

            public String getName() {
                return name;
            }

            public String getTag() {
                return tag;
            }

            public String getLogo() {
                return logo;
            }

            public int getUser_follow() {
                return user_follow;
            }

            /**
             * The only setter in this response, so a caller can flip the follow state of a shop
             * already in the list.
             */
            public void setUser_follow(int user_follow) {
                this.user_follow = user_follow;
            }
        }

        /**
         * A product shown under its shop, with just enough to draw it and open it by product_id.
         */
        public static class GoodsBean {

            private String name;
            private String image;
            private String product_id;

            public String getName() {
                return name;
            }

            public String getImage() {
                return image;
            }

            public String getProduct_id() {
                return product_id;
            }
        }
    }
}
