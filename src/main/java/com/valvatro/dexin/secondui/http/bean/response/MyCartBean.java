/*
 * Holds a cart reply: a status code and message, then data wrapping one cart_info with a single
 * shop and its product list. Each product gives an item id, product id, name, price, option text,
 * image, quantity and an active flag. Reads go data, then cart_info, then shop or products, and
 * any level may be null when its key is absent.
 */
package com.valvatro.dexin.secondui.http.bean.response;

import java.util.List;

public class MyCartBean {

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

        private CartInfoBean cart_info;

        public CartInfoBean getCart_info() {
            return cart_info;
        }

        public static class CartInfoBean {

            private ShopBean shop;
            private List<ProductsBean> products;

            public ShopBean getShop() {
                return shop;
            }

            public List<ProductsBean> getProducts() {
                return products;
            }

            public static class ProductsBean {

                /**
                 * item_id is an int while product_id is a String, so the two ids are not
                 * interchangeable.
                 */
                private int item_id;
                private String product_id;
                private String name;
                /**
                 * Held as a double, whereas MyCartListBeanResponse carries the product price as a
                 * String.
                 */
                private double product_price;
                private String product_show_option;
                private String img_url;
                private int qty;
                private int active;

                public int getItem_id() {
                    return item_id;
                }

                public String getProduct_id() {
                    return product_id;
                }

                public String getName() {
                    return name;
                }

                public double getProduct_price() {
                    return product_price;
                }

                public String getProduct_show_option() {
                    return product_show_option;
                }

                public String getImg_url() {
                    return img_url;
                }

                public int getQty() {
                    return qty;
                }

                public int getActive() {
                    return active;
                }
            }

            public static class ShopBean {

                /**
                 * The shop id is an int, so a missing key leaves it at 0.
                 */
                private int id;
                private String name;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }
            }
        }
    }
}
