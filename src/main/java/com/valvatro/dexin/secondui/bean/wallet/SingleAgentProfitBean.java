/*
 * Holds a reply whose result is a list of gold records. Each record has a create_time number, a
 * type, and the gold amount, date and month_total as text, plus the top flag. Every field has a
 * setter, so list code can set top after the records are loaded.
 */
package com.valvatro.dexin.secondui.bean.wallet;

import java.util.List;

/**
 * An agent's gold records; top marks the first record of a month in the list.
 */
public class SingleAgentProfitBean {

    private int code;
    private List<ResultBean> result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * create_time is a long, so records can be sorted or grouped by it without parsing the
         * text date.
         */
        private long create_time;
        private String type;
        private String gold;
        private String date;
        /**
         * month_total is text stored on each record; together with top, it lets a list show a
         * month's sum at that month's first record.
         */
        private String month_total;
        private boolean top;

        public long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getGold() {
            return gold;
        }

        public void setGold(String gold) {
            this.gold = gold;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getMonth_total() {
            return month_total;
        }

        public void setMonth_total(String month_total) {
            this.month_total = month_total;
        }

        public boolean isTop() {
            return top;
        }

        public void setTop(boolean top) {
            this.top = top;
        }
    }
}
