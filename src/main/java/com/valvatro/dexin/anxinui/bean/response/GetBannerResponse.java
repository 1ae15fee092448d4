/*
 * Read-only answer: neither code nor data has a setter, so only reflection fills them. When the
 * answer lacks data, the list is null rather than empty.
 */
package com.valvatro.dexin.anxinui.bean.response;

import java.util.List;

/**
 * Banner pictures of one banner type, each with an optional link.
 */
public class GetBannerResponse {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String image;
        private String redirect;

        public String getImage() {
            return image;
        }

        public String getRedirect() {
            return redirect;
        }
    }
}
