/*
 * As with RushListResponse, the outer class holds no fields; the prepay values live only in the
 * nested DataBean.
 */
package com.valvatro.dexin.anxinui.bean.response;

/**
 * The WeChat prepay order created for a flash-sale order.
 */
public class RushWxPayResponse {

    public static class DataBean {

        private String partnerid;
        private String prepayid;
        private String noncestr;
        /**
         * timestamp is the only long in the bean and reads 0 when absent, while the string values
         * stay null.
         */
        private long timestamp;
        private String sign;

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
