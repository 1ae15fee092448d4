package com.valvatro.dexin.secondui.bean.response;

/**
 * The user's pass card balance: M points and the transferable amount.
 */
public class GetpasscardBalanceResponse {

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
         * mScore is text while passableNum is a double, so the two need different formatting.
         */
        private String mScore;
        private double passableNum;

        public String getMScore() {
            return mScore;
        }

        public double getPassableNum() {
            return passableNum;
        }
    }
}
