/*
 * Holds a reply with a status code and a list of member entries. Each entry gives an inviting
 * user's id, nickname and portrait, a message, a count and three int flags. Every field has a
 * public setter as well as a getter, so the object can be built or changed in code as well as
 * filled by parsing.
 */
package com.valvatro.dexin.secondui.http.bean.response;

import java.util.List;

public class MemberAuditResp {

    private int code;
    /**
     * Null rather than empty until parsing or setResult assigns it, so callers must check before
     * iterating.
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

        private String invite_user_id;
        private String nickname;
        private String portrait_uri;
        private String message;
        /**
         * count, status, is_alone and is_exceed are plain ints, so a key missing from the reply
         * reads as 0, which cannot be told apart from a sent 0.
         */
        private int count;
        private int status;
        private int is_alone;
        private int is_exceed;

        public String getInvite_user_id() {
            return invite_user_id;
        }

        public void setInvite_user_id(String invite_user_id) {
            this.invite_user_id = invite_user_id;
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

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getIs_alone() {
            return is_alone;
        }

        public void setIs_alone(int is_alone) {
            this.is_alone = is_alone;
        }

        public int getIs_exceed() {
            return is_exceed;
        }

        public void setIs_exceed(int is_exceed) {
            this.is_exceed = is_exceed;
        }
    }
}
