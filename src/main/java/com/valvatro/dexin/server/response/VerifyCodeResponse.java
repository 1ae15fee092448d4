/*
 * Holds a reply code and a result with one verification_token string. The result is null until
 * set, so check it before reading the token.
 */
package com.valvatro.dexin.server.response;

public class VerifyCodeResponse {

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
         * The underscored name is kept, and getVerification_token and setVerification_token use
         * the same spelling.
         */
        private String verification_token;

        public String getVerification_token() {
            return verification_token;
        }

        public void setVerification_token(String verification_token) {
            this.verification_token = verification_token;
        }
    }
}
