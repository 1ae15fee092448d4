/*
 * Read-only reply listing a brand shop's products under data.products, each with an id, name,
 * image, price and score. Only getters exist, and a missing data or products entry is left null,
 * not turned into an empty list.
 */
package com.valvatro.dexin.secondui.http.bean.response;

import java.util.List;

public class BrandShopProductResponse {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ProductsBean> products;

        public List<ProductsBean> getProducts() {
            return products;
        }

        public static class ProductsBean {

            private String product_id;
            private String name;
            private String image;
            /**
             * price and score are Strings, so both reach callers as text and need parsing before
             * arithmetic or sorting.
             */
            private String price;
            private String score;

            public String getProduct_id() {
                return product_id;
            }

            public String getName() {
                return name;
            }

            public String getImage() {
                return image;
            }

            public String getPrice() {
                return price;
            }

            public String getScore() {
                return score;
            }
        }
    }
}
