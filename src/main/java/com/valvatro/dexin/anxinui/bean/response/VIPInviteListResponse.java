/*
 * Holds the status code, message and list of VIP invitations the user received. Each ResultBean
 * describes the sender (id, nickname, portrait address), when it was received, the recommend type
 * and its status. Every field has a setter, so a caller can change an entry's status in place
 * after acting on it.
 */
package com.valvatro.dexin.anxinui.bean.response;

import java.util.List;

/**
 * The VIP invitations the user received; status 0 while undecided.
 */
public class VIPInviteListResponse {

    private int code;
    private String message;
    /**
     * The received invitations; may be null if the server sends no result.
     */
    private List<ResultBean> result;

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

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * The id is text, so it is compared as a string, not as a number.
         */
        private String id;
        private String nickname;
        private String portrait_uri;
        /**
         * Kept as a long; the shown code sets no unit for it.
         */
        private long get_time;
        /**
         * Passed through as sent; the shown code gives its values no meaning.
         */
        private int recommend_type;
        private int status;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public long getGet_time() {
            return get_time;
        }

        public void setGet_time(long get_time) {
            this.get_time = get_time;
        }

        public int getRecommend_type() {
            return recommend_type;
        }

        public void setRecommend_type(int recommend_type) {
            this.recommend_type = recommend_type;
        }

        public int getStatus() {
            return status;
        }

        /**
         * Lets a caller record the user's decision locally, moving the entry off the undecided 0.
         */
        public void setStatus(int status) {
            this.status = status;
        }
    }
}
