/*
 * Holds an order list reply: data gives a total count and orderList. Each order carries its
 * number, type and status strings, a shipping total, an item count, a tracking number, a tip
 * switch with tip text, a pay time and one product list. That product list pairs a single shop
 * with its products, so each order here belongs to one shop. No setters exist, so fields hold
 * whatever parsing put there.
 */
package com.valvatro.dexin.secondui.http.bean.response;

import java.util.List;

public class OrderBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * The total count is a String, so it needs parsing before being compared or added.
         */
        private String count;
        private List<OrderListBean> orderList;

        public String getCount() {
            return count;
        }

        public List<OrderListBean> getOrderList() {
            return orderList;
        }

        public static class OrderListBean {

            private String increment_id;
            private String type;
            /**
             * order_status and type are Strings, so callers compare them as text, not as numbers.
             */
            private String order_status;
            private String shipping_total;
            /**
             * items_count is an int taken from the reply; nothing here keeps it equal to the size
             * of the products list.
             */
            private int items_count;
            private String tracking_number;
            /**
             * tip_switch is an int flag paired with the tip text below it; an absent key reads as
             * 0.
             */
            private int tip_switch;
            private String tip;
            private String pay_at;
            private ProductListBean product_list;

            public String getIncrement_id() {
                return increment_id;
            }

            public String getType() {
                return type;
            }

            public String getOrder_status() {
                return order_status;
            }

            public String getShipping_total() {
                return shipping_total;
            }

            public int getItems_count() {
                return items_count;
            }

            public String getTracking_number() {
                return tracking_number;
            }

            public int getTip_switch() {
                return tip_switch;
            }

            public String getTip() {
                return tip;
            }

            public String getPay_at() {
                return pay_at;
            }

            public ProductListBean getProduct_list() {
                return product_list;
            }

            public static class ProductListBean {

                private ShopBean shop;
                private List<ProductsBean> products;

                public ShopBean getShop() {
                    return shop;
                }

                public List<ProductsBean> getProducts() {
                    return products;
                }

                public static class ShopBean {

                    private int id;
                    private String name;
                    private String logo_url;

                    public int getId() {
                        return id;
                    }

                    public String getName() {
                        return name;
                    }

                    public String getLogo_url() {
                        return logo_url;
                    }
                }

                public static class ProductsBean {

                    private String name;
                    private String image;
                    /**
                     * price is a String, unlike the int qty, so a line total needs the price
                     * parsed first.
                     */
                    private String price;
                    private int qty;
                    /**
                     * The chosen option's SKU as text; it stays null when the reply omits it.
                     */
                    private String custom_option_sku;

                    public String getName() {
                        return name;
                    }

                    public String getImage() {
                        return image;
                    }

                    public String getPrice() {
                        return price;
                    }

                    public int getQty() {
                        return qty;
                    }

                    public String getCustom_option_sku() {
                        return custom_option_sku;
                    }
                }
            }
        }
    }
}
