/*
 * Read-only reply with an int code and a result list of comments. Each comment names its author by
 * user_id plus an embedded user and, when it is a reply, names the replied-to author by to_user_id
 * plus to_user. Both embedded users share the UserBean shape, and a missing result is left null.
 */
package com.valvatro.dexin.secondui.http.bean.response;

import java.util.List;

public class CommentsListBean {

    private int code;
    private List<ResultBean> result;

    public int getCode() {
        return code;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One comment on a feed; to_user is the author replied to, when the comment is a reply.
     */
    public static class ResultBean {

        private String comment_id;
        private String user_id;
        private String content;
        /**
         * Stored as a long, so a value above 2147483647 still fits.
         */
        private long timestamp;
        private UserBean user;
        /**
         * Plain comments leave to_user_id and to_user null, so both need a null check before use.
         */
        private String to_user_id;
        private UserBean to_user;

        public String getComment_id() {
            return comment_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getContent() {
            return content;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public UserBean getUser() {
            return user;
        }

        public String getTo_user_id() {
            return to_user_id;
        }

        public UserBean getTo_user() {
            return to_user;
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
