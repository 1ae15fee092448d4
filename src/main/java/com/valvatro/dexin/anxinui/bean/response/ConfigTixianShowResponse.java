/*
 * Read-only answer: no setter or constructor fills code or data, so only a reflective parser sets
 * them, and data stays null until one does.
 */
package com.valvatro.dexin.anxinui.bean.response;

/**
 * Which withdrawal channels to show; each flag is "1" to show the channel.
 */
public class ConfigTixianShowResponse {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * A flag missing from the answer stays null rather than "0", so a test written as
         * "1".equals(flag) avoids a NullPointerException.
         */
        private String show_wx_tixian;
        private String show_yhk_tixian;
        private String show_zfb_tixian;

        public String getShow_wx_tixian() {
            return show_wx_tixian;
        }

        public String getShow_yhk_tixian() {
            return show_yhk_tixian;
        }

        public String getShow_zfb_tixian() {
            return show_zfb_tixian;
        }
    }
}
