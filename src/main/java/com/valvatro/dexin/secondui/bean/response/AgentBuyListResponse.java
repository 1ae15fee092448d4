/*
 * A response holder with an int code and a list of Result entries, each holding a title and a long
 * create_time, all with getters and setters.
 */
package com.valvatro.dexin.secondui.bean.response;

import java.util.List;

/**
 * Recent agent purchases shown scrolling on the apply screen.
 */
public class AgentBuyListResponse {

    private int code;
    /**
     * Null until set. The setter keeps the given list itself rather than a copy.
     */
    private List<Result> result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    public static class Result {

        private String title;
        /**
         * Held as a long; this class does not fix its unit or convert it.
         */
        private long create_time;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }
    }
}
