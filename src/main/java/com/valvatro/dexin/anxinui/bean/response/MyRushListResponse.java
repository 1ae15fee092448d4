/*
 * Enveloped list of orders of one status. Each DataBean is Serializable, so a single order can be
 * put in an Intent or Bundle, but the outer envelope cannot. Prices, counts and times all arrive
 * as text, and any key missing from the answer leaves its field null.
 */
package com.valvatro.dexin.anxinui.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * The user's flash-sale orders of one status; every value arrives as a string except refund_status.
 */
public class MyRushListResponse {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Because this type is Serializable, every field must stay serializable; adding a field of a
     * non-serializable type would make putting an entry into an Intent fail.
     */
    public static class DataBean implements Serializable {

        /**
         * SetRushStatusRequest takes this same pair, order_id and order_no, when it changes the
         * status of this order.
         */
        private String order_id;
        private String order_no;
        private String kind_id;
        private String kind_time;
        private String goods_name;
        private String pic;
        /**
         * price, pifa_price and buy_num are strings, so a total needs them parsed first: for
         * example "12.50" times "2" gives 25.00.
         */
        private String price;
        private String pifa_price;
        private String buy_num;
        private String buy_name;
        private String buy_phone;
        private String buy_address;
        private String pay_type;
        /**
         * The status is text here while SetRushStatusRequest sends an int, so compare it as a
         * string, for example "3", not 3.
         */
        private String status;
        /**
         * Every time field is a raw string as received; this type fixes no format for any of them.
         */
        private String time;
        private String pay_time;
        private String subscribe_time;
        private String snagging_time;
        private String rush_consign_day;
        private String harvest_time;
        private String harvest_day;
        private String harvest_get;
        private String kd_time;
        private String kd_name;
        private String kd_no;
        private String displace;
        /**
         * An order without refund_status reads 0, which cannot be told apart from an explicit 0.
         */
        private int refund_status;

        public String getOrder_id() {
            return order_id;
        }

        public String getOrder_no() {
            return order_no;
        }

        public String getKind_id() {
            return kind_id;
        }

        public String getKind_time() {
            return kind_time;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getPic() {
            return pic;
        }

        public String getPrice() {
            return price;
        }

        public String getPifa_price() {
            return pifa_price;
        }

        public String getBuy_num() {
            return buy_num;
        }

        public String getBuy_name() {
            return buy_name;
        }

        public String getBuy_phone() {
            return buy_phone;
        }

        public String getBuy_address() {
            return buy_address;
        }

        public String getPay_type() {
            return pay_type;
        }

        public String getStatus() {
            return status;
        }

        public String getTime() {
            return time;
        }

        public String getPay_time() {
            return pay_time;
        }

        public String getSubscribe_time() {
            return subscribe_time;
        }

        public String getSnagging_time() {
            return snagging_time;
        }

        public String getRush_consign_day() {
            return rush_consign_day;
        }

        public String getHarvest_time() {
            return harvest_time;
        }

        public String getHarvest_day() {
            return harvest_day;
        }

        public String getHarvest_get() {
            return harvest_get;
        }

        public String getKd_time() {
            return kd_time;
        }

        public String getKd_name() {
            return kd_name;
        }

        public String getKd_no() {
            return kd_no;
        }

        public String getDisplace() {
            return displace;
        }

        public int getRefund_status() {
            return refund_status;
        }
    }
}
