/*
 * A response holder with an int code and one Result that gives an int num and a fee string, all
 * with getters and setters.
 */
package com.valvatro.dexin.secondui.bean.response;

/**
 * How many agent places are left in an area and what one costs.
 */
public class AgentRemainResponse {

    private int code;
    private Result result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public static class Result {

        /**
         * Defaults to 0 when never set, which looks the same as a real count of zero.
         */
        private int num;
        /**
         * Kept as a String, so it must be parsed before any arithmetic.
         */
        private String fee;

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getFee() {
            return fee;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }
    }
}
