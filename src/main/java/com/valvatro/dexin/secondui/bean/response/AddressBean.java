/*
 * A response holder with an int code and a nested ResultBean that carries a version string and a
 * URL string, each with a getter and setter. Until result is filled, getResult returns null, so
 * callers must check it before reading the version or URL.
 */
package com.valvatro.dexin.secondui.bean.response;

/**
 * The region file the IM server offers (misc/get_area): its version and where to download it.
 */
public class AddressBean {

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
     * A static nested class, so it can be created without an enclosing AddressBean.
     */
    public static class ResultBean {
        private String version;
        private String url;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
