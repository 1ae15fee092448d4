/*
 * Holds one nickname string, set by the constructor with no setter.
 */
package com.valvatro.dexin.server.request;

public class SetNameRequest {

    private String nickname;

    public SetNameRequest(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }
}
