/*
 * Holds a reply carrying a status code and a list of likers. Each liker has a user id, a long
 * timestamp and a nested user with nickname and portrait. No setters are declared, so fields are
 * filled only by reflective parsing and otherwise keep Java defaults: 0 for code and timestamp,
 * null for the list and user.
 */
package com.valvatro.dexin.secondui.http.bean.response;

import java.util.List;

public class LikeListBean {

    private int code;
    private List<ResultBean> result;

    public int getCode() {
        return code;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String user_id;
        private long timestamp;
        private UserBean user;

        public String getUser_id() {
            return user_id;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public UserBean getUser() {
            return user;
        }

        public static class UserBean {

            private String nickname;
            private String portrait_uri;

            public String getNickname() {
                return nickname;
            }

            public String getPortrait_uri() {
                return portrait_uri;
            }
        }
    }
}
