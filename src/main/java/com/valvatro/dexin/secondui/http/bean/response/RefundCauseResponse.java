/*
 * Read-only holder for a list of refund reasons, each an id and a display text, nested under data
 * beside a result code. Nothing here assigns the fields, so they stay null or 0 until filled from
 * outside.
 */
package com.valvatro.dexin.secondui.http.bean.response;

import java.util.List;

public class RefundCauseResponse {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ReasonListBean> reasonList;

        public List<ReasonListBean> getReasonList() {
            return reasonList;
        }

        public static class ReasonListBean {

            private String id;
            private String content;

            public String getId() {
                return id;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
