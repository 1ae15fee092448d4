/*
 * Wraps a reply whose result holds one token string. getResult is null until set, so reading the
 * token needs a null check on the result first.
 */
package com.valvatro.dexin.server.response;

public class GetTokenResponse {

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

        private String token;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
