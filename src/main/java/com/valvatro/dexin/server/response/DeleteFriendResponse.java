package com.valvatro.dexin.server.response;

/**
 * Reply of deleting a friend; code 200 means deleted.
 */
public class DeleteFriendResponse {

    /**
     * A primitive int, so it reads 0, not null, when never set.
     */
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
