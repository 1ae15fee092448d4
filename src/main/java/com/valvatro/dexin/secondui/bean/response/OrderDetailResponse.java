/*
 * Holds a status code and one DataBean order whose items list has one ItemsBean per goods line.
 * Only getters exist, so every field keeps its Java default until filled by reflection. Only
 * ItemsBean implements Serializable, so single lines can be handed on as extras while the order
 * itself cannot. Totals, dates and quantities are strings and must be parsed before any sum,
 * comparison or formatting.
 */
package com.valvatro.dexin.secondui.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * One mall order with its shop, delivery address, dates, totals and goods lines.
 */
public class OrderDetailResponse {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /** buy-now type; 5 is paid with exchange vouchers */
        private int type;
        private int shop_id;
        private String shop_name;
        private String shop_logo;
        /**
         * order_status is an int on the order but a String on each ItemsBean, so the two cannot be
         * compared directly; convert one side first.
         */
        private int order_status;
        private String order_id;
        /**
         * order_id and increment_id are separate strings, and nothing here ties one to the other.
         */
        private String increment_id;
        private String customer_firstname;
        private String customer_telephone;
        /**
         * The address is split into state, city and two street lines, and any of them may be null;
         * joining them with plus would put the text "null" into the result, so check each part
         * first.
         */
        private String customer_address_state;
        private String customer_address_city;
        private String customer_address_street1;
        private String customer_address_street2;
        /**
         * The four time fields are formatted strings, not numbers, so ordering them needs parsing
         * first.
         */
        private String created_at;
        private String pay_at;
        private String shipping_time;
        private String confirm_receipt_time;
        /**
         * shipping_total and grand_total are strings. After parsing, compute with BigDecimal
         * rather than double, since double arithmetic rounds: 0.1 + 0.2 gives 0.30000000000000004.
         */
        private String shipping_total;
        private String grand_total;
        private String tracking_number;
        /**
         * tip_switch is an int flag beside the tip text; its values are not defined here, and it
         * also reads 0 when absent.
         */
        private int tip_switch;
        private String tip;
        /** "1" once the order was exchanged */
        private String displace;
        private List<ItemsBean> items;

        public int getType() {
            return type;
        }

        public int getShop_id() {
            return shop_id;
        }

        public String getShop_name() {
            return shop_name;
        }

        public String getShop_logo() {
            return shop_logo;
        }

        public int getOrder_status() {
            return order_status;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getIncrement_id() {
            return increment_id;
        }

        public String getCustomer_firstname() {
            return customer_firstname;
        }

        public String getCustomer_telephone() {
            return customer_telephone;
        }

        public String getCustomer_address_state() {
            return customer_address_state;
        }

        public String getCustomer_address_city() {
            return customer_address_city;
        }

        public String getCustomer_address_street1() {
            return customer_address_street1;
        }

        public String getCustomer_address_street2() {
            return customer_address_street2;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getPay_at() {
            return pay_at;
        }

        public String getShipping_time() {
            return shipping_time;
        }

        public String getConfirm_receipt_time() {
            return confirm_receipt_time;
        }

        public String getShipping_total() {
            return shipping_total;
        }

        public String getGrand_total() {
            return grand_total;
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

        public String getDisplace() {
            return displace;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        /**
         * One goods line of the order; passed to the refund screens as an Intent extra.
         */
        public static class ItemsBean implements Serializable {

            /**
             * No serialVersionUID is declared, so Java derives one from these fields; changing
             * them changes it and stops objects written under the old shape from being read back.
             */
            private String order_id;
            private String item_id;
            private String product_id;
            private String name;
            private String image;
            private String custom_option_sku;
            private String price;
            /**
             * qty and price are strings, so a line total such as price "2.50" with qty "3" gives
             * 7.50 only after both are parsed.
             */
            private String qty;
            private String order_status;
            /**
             * jump and cancel_type are int codes whose meanings are not given here; each reads 0
             * when absent.
             */
            private int jump;
            private int cancel_type;

            public String getOrder_id() {
                return order_id;
            }

            public String getItem_id() {
                return item_id;
            }

            public String getProduct_id() {
                return product_id;
            }

            public String getName() {
                return name;
            }

            public String getImage() {
                return image;
            }

            public String getCustom_option_sku() {
                return custom_option_sku;
            }

            public String getPrice() {
                return price;
            }

            public String getQty() {
                return qty;
            }

            public String getOrder_status() {
                return order_status;
            }

            public int getJump() {
                return jump;
            }

            public int getCancel_type() {
                return cancel_type;
            }
        }
    }
}
