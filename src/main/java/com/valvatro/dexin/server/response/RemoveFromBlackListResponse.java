package com.valvatro.dexin.server.response;

/**
 * Reply of removing a user from the black list; code 200 means removed.
 */
public class RemoveFromBlackListResponse {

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
