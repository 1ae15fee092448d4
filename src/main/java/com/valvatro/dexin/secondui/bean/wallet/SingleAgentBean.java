/*
 * Holds a reply with a code and a ResultBean of one agent's figures: gold as text and level as an
 * int. Every field has a getter and a setter.
 */
package com.valvatro.dexin.secondui.bean.wallet;

/**
 * One agent's gold and level.
 */
public class SingleAgentBean {

    private int code;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * gold arrives as a string, so any arithmetic on it needs parsing first.
         */
        private String gold;
        private int level;

        public String getGold() {
            return gold;
        }

        public void setGold(String gold) {
            this.gold = gold;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }
    }
}
