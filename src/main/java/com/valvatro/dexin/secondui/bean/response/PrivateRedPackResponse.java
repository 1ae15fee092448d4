/*
 * Only the nested DataBean holds fields: the red packet id, a pay log id and the prepay values
 * partnerid, prepayid, noncestr, timestamp and sign. All of them are strings with getters only, so
 * they stay null until filled by reflection.
 */
package com.valvatro.dexin.secondui.bean.response;

/**
 * A personal or square red packet just created, with the WeChat prepay order to pay for it.
 */
public class PrivateRedPackResponse {

    public static class DataBean {

        private String red_packet_id;
        private String pay_log_id;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        /**
         * timestamp is kept as text, so it can be passed on without conversion.
         */
        private String timestamp;
        private String sign;

        public String getRed_packet_id() {
            return red_packet_id;
        }

        public String getPay_log_id() {
            return pay_log_id;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
