/*
 * Models a friend relation list: a numeric code and a list of entries. Each entry holds the other
 * user's id, a display name, a message, an integer status, an update time and a nested user
 * summary. setResult keeps the given list by reference, so the caller and this object share one
 * instance, and the list stays null until set. Readers go from each entry to getUser for the
 * profile strings and should check for null at each step.
 */
package com.valvatro.dexin.server.response;

import java.util.List;

public class UserRelationshipResponse {

    private int code;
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

    /**
     * One friend relation; status 20 is an accepted friend, 11 a request waiting for this user.
     */
    public static class ResultBean {

        /**
         * friendId and user.getId are separate fields, and this class never compares them.
         */
        private String friendId;
        private String displayName;
        /**
         * message is free text, stored exactly as given.
         */
        private String message;
        private int status;
        /**
         * updatedAt is a long whose unit is not stated here, so compare it only with values from
         * the same source.
         */
        private long updatedAt;
        private UserBean user;

        public String getFriendId() {
            return friendId;
        }

        public void setFriendId(String friendId) {
            this.friendId = friendId;
        }

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public long getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(long updatedAt) {
            this.updatedAt = updatedAt;
        }

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        /**
         * Profile summary of the other party. Its id, nickname, portraitUri, region and phone are
         * plain strings and are null until set.
         */
        public static class UserBean {

            private String id;
            private String nickname;
            private String portraitUri;
            private String region;
            private String phone;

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

            public String getPortraitUri() {
                return portraitUri;
            }

            public void setPortraitUri(String portraitUri) {
                this.portraitUri = portraitUri;
            }

            public String getRegion() {
                return region;
            }

            public void setRegion(String region) {
                this.region = region;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }
        }
    }
}
