// Stand-in for the WebRTC call library (com.dds.webrtclib): the person being called, as shown on
// the call screen.
package com.dds.webrtclib.bean;

import java.io.Serializable;

public class ToUserBean implements Serializable {

    private final String userId;
    private final String nickname;
    private final String portraitUri;

    public ToUserBean(String userId, String nickname, String portraitUri) {
        this.userId = userId;
        this.nickname = nickname;
        this.portraitUri = portraitUri;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPortraitUri() {
        return portraitUri;
    }
}
