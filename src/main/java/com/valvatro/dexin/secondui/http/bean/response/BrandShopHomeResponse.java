/*
 * Read-only shape of a brand shop home reply: data.goods_shop is a list of entries, each pairing
 * one shop with the goods listed for it. Only getters exist, so callers cannot alter it. Any
 * object or list missing from the JSON stays null rather than empty, so check for null before
 * iterating.
 */
package com.valvatro.dexin.secondui.http.bean.response;

import java.util.List;

public class BrandShopHomeResponse {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<GoodsShopBean> goods_shop;

        public List<GoodsShopBean> getGoods_shop() {
            return goods_shop;
        }

        public static class GoodsShopBean {

            /**
             * The shop these goods belong to; the pairing exists only because both sit in the same
             * GoodsShopBean.
             */
            private ShopBean shop;
            private List<GoodsBean> goods;

            public ShopBean getShop() {
                return shop;
            }

            public List<GoodsBean> getGoods() {
                return goods;
            }

            public static class ShopBean {

                private String id;
                private String name;
                private String logo;
                /**
                 * star is kept as text, so any numeric use needs parsing first.
                 */
                private String star;

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getLogo() {
                    return logo;
                }

                public String getStar() {
                    return star;
                }
            }

            public static class GoodsBean {

                private String product_id;
                private String image;
                /**
                 * price is a String, passed through without rounding or formatting.
                 */
                private String price;

                public String getProduct_id() {
                    return product_id;
                }

                public String getImage() {
                    return image;
                }

                public String getPrice() {
                    return price;
                }
            }
        }
    }
}
