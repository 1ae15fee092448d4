package com.valvatro.dexin.anxinui.bean.request;

/**
 * Asks the server for an account-deletion agreement number; type selects the kind of request.
 */
public class EliminateRequest {

    private int type;

    public EliminateRequest(int type) {
        this.type = type;
    }

    /**
     * The getter name fixes the wire key "type".
     */
    public int getType() {
        return type;
    }
}
