/*
 * Holds the answer's code and a nested result with a single is_my integer; result is null until
 * setResult is called, so getResult().getIs_my() needs it set first.
 */
package com.valvatro.dexin.secondui.bean;

/**
 * Whether the account number may still be changed (result.is_my 0).
 */
public class VerifyMiaoyinNumBean {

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

        private int is_my;

        public int getIs_my() {
            return is_my;
        }

        public void setIs_my(int is_my) {
            this.is_my = is_my;
        }
    }
}
