/*
 * Models a result code and a data object holding points as text and the money value and rate as
 * doubles, all read-only.
 */
package com.valvatro.dexin.secondui.bean.wallet;

/**
 * The user's points, their money value (jfNum) and the points-to-money rate.
 */
public class GoldBalanceBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String score;
        /**
         * Sent as its own value, not computed here from score and rate.
         */
        private double jfNum;
        private double jf_rate;

        public String getScore() {
            return score;
        }

        public double getJfNum() {
            return jfNum;
        }

        public double getJf_rate() {
            return jf_rate;
        }
    }
}
