package com.valvatro.dexin.secondui.bean.wallet;

/**
 * Whether the user's identity is known: status 2 when not, otherwise info carries the real name.
 */
public class HaveIDCardBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int status;
        /**
         * Check status first: with status 2 there is no real name to read.
         */
        private InfoBean info;

        public int getStatus() {
            return status;
        }

        public InfoBean getInfo() {
            return info;
        }

        public static class InfoBean {

            private String real_name;

            public String getReal_name() {
                return real_name;
            }
        }
    }
}
