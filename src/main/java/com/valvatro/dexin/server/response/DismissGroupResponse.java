package com.valvatro.dexin.server.response;

/**
 * Reply of dismissing a group; code 200 means it is gone.
 */
public class DismissGroupResponse {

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
