/*
 * Carries a sign-in reply as a numeric code and a nested result of three strings. Callers should
 * check getCode first and only then read either the id and token or the status. They must also
 * guard against a null result.
 */
package com.valvatro.dexin.server.response;

public class LoginResponse {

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

    /**
     * The signed-in user id and IM token; status carries the failure text when code is not 200.
     */
    public static class ResultBean {

        private String id;
        /**
         * The token is held as given; nothing here clears or hides it.
         */
        private String token;
        private String status;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
