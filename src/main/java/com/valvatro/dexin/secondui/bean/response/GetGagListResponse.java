/*
 * A response holder with an int code and a list of ResultBean entries. Each entry holds a user id,
 * a nickname, a portrait URI string and a long time, and every field has a getter and setter.
 */
package com.valvatro.dexin.secondui.bean.response;

import java.util.List;

/**
 * The muted members of a group; time is when the mute ends, in seconds.
 */
public class GetGagListResponse {

    private int code;
    /**
     * Null until set. The setter stores the caller's list reference, not a copy.
     */
    private List<ResultBean> result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {

        private String user_id;
        private String nickname;
        /**
         * Kept as a plain String; no URI parsing is done here.
         */
        private String portrait_uri;
        /**
         * A long that defaults to 0 when never set. The class does no conversion, so any
         * comparison with a clock must use the same unit as the stored value.
         */
        private long time;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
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

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }
}
