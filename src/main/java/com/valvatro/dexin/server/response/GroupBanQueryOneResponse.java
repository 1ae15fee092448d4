/*
 * Holds a reply code and a result with one integer ban flag. The flag is zero until set, and the
 * result itself may be null.
 */
package com.valvatro.dexin.server.response;

public class GroupBanQueryOneResponse {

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

        private int isBan;

        public int getIsBan() {
            return isBan;
        }

        public void setIsBan(int isBan) {
            this.isBan = isBan;
        }
    }
}
