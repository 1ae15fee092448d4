/*
 * Wraps a status code, a message and one ResultBean describing a single user. Every field has a
 * getter and a setter, so the object can be built by hand as well as filled from an answer. result
 * stays null until set, so check it before calling its getters.
 */
package com.valvatro.dexin.secondui.bean.response;

/**
 * The user who recommended the current user, if any.
 */
public class GetRecommendInfoResponse {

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

    public static class ResultBean {

        /**
         * No setter checks its input, so empty or null strings pass through unchanged.
         */
        private String phone;
        private String nickname;
        private String portrait_uri;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPortrait_uri() {
            return portrait_uri;
        }

        public void setPortrait_uri(String portrait_uri) {
            this.portrait_uri = portrait_uri;
        }
    }
}
