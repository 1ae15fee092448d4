/*
 * Models a result code and a data object; balance is text while the fee and the limits are
 * numbers.
 */
package com.valvatro.dexin.secondui.bean.wallet;

/**
 * The withdrawable balance with the withdrawal limits and the fee percentage.
 */
public class GetBalanceBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String balance;
        /**
         * A float; how it is applied to an amount is left to callers.
         */
        private float fee;
        /**
         * Whole-number limits, while the balance itself is text.
         */
        private int min_withdraw;
        private int max_withdraw;

        public String getBalance() {
            return balance;
        }

        public float getFee() {
            return fee;
        }

        public int getMin_withdraw() {
            return min_withdraw;
        }

        public int getMax_withdraw() {
            return max_withdraw;
        }
    }
}
