package com.valvatro.dexin.secondui.bean.response;

/**
 * Whether a red packet has been paid for; data names the red packet.
 */
public class CheckRedPckPayResponse {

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

    public static class DataBean {

        /**
         * The key has an underscore that the request's redpacket_id lacks; data is null when never
         * set.
         */
        private String red_packet_id;

        public String getRed_packet_id() {
            return red_packet_id;
        }
    }
}
