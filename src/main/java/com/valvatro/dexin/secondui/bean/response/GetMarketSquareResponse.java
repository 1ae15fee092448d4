package com.valvatro.dexin.secondui.bean.response;

/**
 * The red packet square: the group whose packets are handed out, how many are left and when the
 * round ends (ttl, in seconds).
 */
public class GetMarketSquareResponse {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String group_id;
        /**
         * Reads 0 when never set, the same as none left.
         */
        private int num;
        /**
         * Seconds, while a timer needs milliseconds, so 120 becomes 120000.
         */
        private long ttl;

        public String getGroup_id() {
            return group_id;
        }

        public int getNum() {
            return num;
        }

        public long getTtl() {
            return ttl;
        }
    }
}
