/*
 * Models a result code and a data object of seven read-only amounts, every one kept as text.
 */
package com.valvatro.dexin.secondui.bean.wallet;

/**
 * The user's wallet: balance and the amounts of each kind of points.
 */
public class MyWalletBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Amounts are strings, so comparing or adding them needs parsing; string order differs
         * from numeric order, as "10" sorts before "9".
         */
        private String money;
        private String coin;
        private String score;
        /**
         * Like the other amounts, null when the answer omits it.
         */
        private String pass_card;
        private String m_score;
        private String myc;
        private String exchange_coin;

        public String getMoney() {
            return money;
        }

        public String getCoin() {
            return coin;
        }

        public String getScore() {
            return score;
        }

        public String getPass_card() {
            return pass_card;
        }

        public String getM_score() {
            return m_score;
        }

        public String getMyc() {
            return myc;
        }

        public String getExchange_coin() {
            return exchange_coin;
        }
    }
}
