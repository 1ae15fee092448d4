/*
 * Holds a cart reply that groups cart lines by shop: data holds cart_info, whose shop_list gives
 * one entry per shop with its shop_info and a product_detail list. A caller walks data, cart_info,
 * shop_list, then each shop's products. Every level stays null when its key is missing, so each
 * step needs a null check. Shop entries add a rating, a logo and two follow counters. Product
 * entries add a SKU and an option SKU to the usual id, name, quantity, price and image.
 */
package com.valvatro.dexin.secondui.http.bean.response;

import java.util.List;

public class MyCartListBeanResponse {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private CartInfoBean cart_info;

        public CartInfoBean getCart_info() {
            return cart_info;
        }

        public static class CartInfoBean {

            /**
             * A reply without this key leaves it null rather than an empty list.
             */
            private List<ShopListBean> shop_list;

            public List<ShopListBean> getShop_list() {
                return shop_list;
            }

            public static class ShopListBean {

                private ShopInfoBean shop_info;
                private List<ProductDetailBean> product_detail;

                public ShopInfoBean getShop_info() {
                    return shop_info;
                }

                public List<ProductDetailBean> getProduct_detail() {
                    return product_detail;
                }

                public static class ProductDetailBean {

                    private int item_id;
                    private String product_id;
                    private String sku;
                    private String name;
                    private int qty;
                    /**
                     * Held as a String, so it must be parsed to a number before any total is
                     * computed, and a non-numeric value would make that parsing fail.
                     */
                    private String product_price;
                    private String product_image;
                    private String custom_option_sku;
                    /**
                     * active is an int flag; like every primitive here it is 0 when the key is
                     * absent.
                     */
                    private int active;

                    public int getItem_id() {
                        return item_id;
                    }

                    public String getProduct_id() {
                        return product_id;
                    }

                    public String getSku() {
                        return sku;
                    }

                    public String getName() {
                        return name;
                    }

                    public int getQty() {
                        return qty;
                    }

                    public String getProduct_price() {
                        return product_price;
                    }

                    public String getProduct_image() {
                        return product_image;
                    }

                    public String getCustom_option_sku() {
                        return custom_option_sku;
                    }

                    public int getActive() {
                        return active;
                    }
                }

                public static class ShopInfoBean {

                    private int id;
                    private String name;
                    /**
                     * The rating is a String, not a number, so it is shown or parsed as text.
                     */
                    private String star;
                    private String logo_url;
                    /**
                     * follow and user_follow are ints; an absent key reads as 0.
                     */
                    private int follow;
                    private int user_follow;

                    public int getId() {
                        return id;
                    }

                    public String getName() {
                        return name;
                    }

                    public String getStar() {
                        return star;
                    }

                    public String getLogo_url() {
                        return logo_url;
                    }

                    public int getFollow() {
                        return follow;
                    }

                    public int getUser_follow() {
                        return user_follow;
                    }
                }
            }
        }
    }
}
