/*
 * Holds a status code and a ResultBean with a single int; result is null until set, so check it
 * before reading banned_status.
 */
package com.valvatro.dexin.secondui.bean.response;

/**
 * Whether a user or group is banned after reports (banned_status 1).
 */
public class ReportExamineUserResponse {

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
         * banned_status reads 0 when absent, which counts as not banned under the value 1 rule.
         */
        private int banned_status;

        public int getBanned_status() {
            return banned_status;
        }

        public void setBanned_status(int banned_status) {
            this.banned_status = banned_status;
        }
    }
}
