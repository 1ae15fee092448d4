/*
 * Holds a status code and one DataBean describing the refund. Its fields use camelCase names,
 * unlike the snake_case of the other red packet answers, and only getters exist.
 */
package com.valvatro.dexin.secondui.bean.response;

/**
 * The refund of an expired red packet.
 */
public class RedpacketExpiredBackInfoResponse {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String retTotalMoney;
        private String retMoney;
        private String retStatus;
        /**
         * retTime is a long, while the amounts and retStatus are strings that need parsing before
         * they can be used as numbers.
         */
        private long retTime;
        private String retPayType;
        private String sn;

        public String getRetTotalMoney() {
            return retTotalMoney;
        }

        public String getRetMoney() {
            return retMoney;
        }

        public String getRetStatus() {
            return retStatus;
        }

        public long getRetTime() {
            return retTime;
        }

        public String getRetPayType() {
            return retPayType;
        }

        public String getSn() {
            return sn;
        }
    }
}
