/*
 * Holds the details of one refund request: a code and message, then a DataBean with order and item
 * ids, status strings, time strings, the amount sent back and a nested customer block. Every level
 * has getters only, so the class is only read; the values come from whatever fills the private
 * fields. Almost every value is a string, so times and money need parsing before any comparison or
 * arithmetic.
 */
package com.valvatro.dexin.secondui.http.bean.response;

public class RefundDetailsResponse {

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

        private String order_id;
        private String item_id;
        private String item_status;
        private String show_status;
        /**
         * review_time and limit_time are kept as raw strings in whatever format the reply uses; no
         * parsing or validation happens here.
         */
        private String review_time;
        private String limit_time;
        private String send_back_money;
        /**
         * Unlike its neighbours this is a primitive int, so a missing value reads as 0 rather than
         * null and cannot be told apart from an explicit 0.
         */
        private int jump;
        /**
         * DataBean and the nested CustomerBean each have their own reason field; they are separate
         * values, so read the one at the level you need.
         */
        private String reason;
        private String cancel_id;
        private String shipping_number;
        private String source;
        /**
         * Despite the list-like name, this is a single object holding one customer block, not a
         * collection.
         */
        private ItemListBean item_list;

        public String getOrder_id() {
            return order_id;
        }

        public String getItem_id() {
            return item_id;
        }

        public String getItem_status() {
            return item_status;
        }

        public String getShow_status() {
            return show_status;
        }

        public String getReview_time() {
            return review_time;
        }

        public String getLimit_time() {
            return limit_time;
        }

        public String getSend_back_money() {
            return send_back_money;
        }

        public int getJump() {
            return jump;
        }

        public String getReason() {
            return reason;
        }

        public String getCancel_id() {
            return cancel_id;
        }

        public String getShipping_number() {
            return shipping_number;
        }

        public String getSource() {
            return source;
        }

        public ItemListBean getItem_list() {
            return item_list;
        }

        public static class ItemListBean {

            private CustomerBean customer;

            public CustomerBean getCustomer() {
                return customer;
            }

            public static class CustomerBean {

                private String name;
                private String custom_option_sku;
                private String image;
                private String apply_time;
                private String sn;
                private String reason;

                public String getName() {
                    return name;
                }

                public String getCustom_option_sku() {
                    return custom_option_sku;
                }

                public String getImage() {
                    return image;
                }

                public String getApply_time() {
                    return apply_time;
                }

                public String getSn() {
                    return sn;
                }

                public String getReason() {
                    return reason;
                }
            }
        }
    }
}
