/*
 * Holds a registration reply: a numeric code, a message string and a result entity with an id and
 * an image string. Unlike the single-code replies here, it also carries a message, and its nested
 * type is named ResultEntity.
 */
package com.valvatro.dexin.server.response;

public class RegisterResponse {

    private int code;
    private String message;
    private ResultEntity result;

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

    public ResultEntity getResult() {
        return result;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public static class ResultEntity {

        private String id;
        /**
         * img is a plain string whose format is not checked here.
         */
        private String img;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}
