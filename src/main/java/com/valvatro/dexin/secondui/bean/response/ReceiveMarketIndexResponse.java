/*
 * Holds a status code and one DataBean for a single packet, which carries red_packet_id and
 * group_id side by side. Only getters exist, so fields keep their defaults until filled by
 * reflection.
 */
package com.valvatro.dexin.secondui.bean.response;

/**
 * The square red packet handed to the user, with its sender.
 */
public class ReceiveMarketIndexResponse {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String red_packet_id;
        private String group_id;
        private String send_user_name;
        private String send_user_portrait_uri;
        private String remark;
        /**
         * status is an int and reads 0 when absent; its values are not defined in this class.
         */
        private int status;

        public String getRed_packet_id() {
            return red_packet_id;
        }

        public String getGroup_id() {
            return group_id;
        }

        public String getSend_user_name() {
            return send_user_name;
        }

        public String getSend_user_portrait_uri() {
            return send_user_portrait_uri;
        }

        public String getRemark() {
            return remark;
        }

        public int getStatus() {
            return status;
        }
    }
}
