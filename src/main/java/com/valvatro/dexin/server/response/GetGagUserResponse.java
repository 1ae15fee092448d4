/*
 * Holds a reply's numeric code and a nested result with an integer flag and a long time value. The
 * result stays null until set, so callers must check it before reading either value.
 */
package com.valvatro.dexin.server.response;

public class GetGagUserResponse {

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
         * The field is spelled isSlient, and its accessors getIsSlient and setIsSlient use the
         * same spelling.
         */
        private int isSlient;
        private long time;

        public int getIsSlient() {
            return isSlient;
        }

        public void setIsSlient(int isSlient) {
            this.isSlient = isSlient;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }
}
