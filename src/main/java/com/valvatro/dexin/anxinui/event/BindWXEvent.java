package com.valvatro.dexin.anxinui.event;

/**
 * Posted with the authorisation code a WeChat sign-in returned, for binding WeChat.
 */
public class BindWXEvent {

    /**
     * The one-time authorisation code, still to be exchanged for an access token.
     */
    private String code;

    public BindWXEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
