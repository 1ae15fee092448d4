/*
 * Carries a code and message plus, in data, the server-signed values needed to start a WeChat Pay
 * request, all read through getters only.
 */
package com.valvatro.dexin.secondui.http.bean.response;

public class WXStartPayResponse {

    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The fields of a WeChat Pay request (PayReq) as the server signed them.
     */
    public static class DataBean {

        private String partnerid;
        private String prepayid;
        private String noncestr;
        /**
         * Pass these strings on unchanged, since sign was computed over these exact values;
         * turning timestamp into a number and back could alter it and break the match.
         */
        private String timestamp;
        private String sign;

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
