package com.valvatro.dexin.server.response;

/**
 * Reply of renaming a group; code 200 means saved.
 */
public class SetGroupNameResponse {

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
