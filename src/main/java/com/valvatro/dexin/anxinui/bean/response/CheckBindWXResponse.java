/*
 * Envelope whose code, message and result can all be set by hand or by a parser. Only the nested
 * ResultBean implements Serializable, so it alone can be put in an Intent or Bundle; the outer
 * envelope cannot.
 */
package com.valvatro.dexin.anxinui.bean.response;

import java.io.Serializable;

/**
 * Whether a WeChat account is bound: result holds its openid, empty when none is bound.
 */
public class CheckBindWXResponse {

    private int code;
    private String message;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Nothing here creates the result, so callers must check getResult() for null before reading
     * the openid.
     */
    public static class ResultBean implements Serializable {

        private String openid;

        public String getOpenid() {
            return openid;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }
    }
}
