// Stand-in for the WebRTC call library (com.dds.webrtclib): the call invitation sent over the
// signalling channel (turned into JSON by the caller): event, room, media type, callees and the
// caller's profile.
package com.dds.webrtclib.bean;

public class InviteUserBean {

    private final String eventName;
    private final String roomId;
    private final String mediaType;
    private final String[] toUserIds;
    private final DataBean data;
    private final String type;

    public InviteUserBean(String eventName, String roomId, String mediaType, String[] toUserIds,
                          DataBean data, String type) {
        this.eventName = eventName;
        this.roomId = roomId;
        this.mediaType = mediaType;
        this.toUserIds = toUserIds;
        this.data = data;
        this.type = type;
    }

    public static class DataBean {

        private final String userId;
        private final UserBean user;

        public DataBean(String userId, UserBean user) {
            this.userId = userId;
            this.user = user;
        }

        public static class UserBean {

            private final String userId;
            private final String nickname;
            private final String portrait;

            public UserBean(String userId, String nickname, String portrait) {
                this.userId = userId;
                this.nickname = nickname;
                this.portrait = portrait;
            }
        }
    }
}
