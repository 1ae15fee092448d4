package com.valvatro.dexin.anxinui.bean.request;

/**
 * Body of the accept-invitation call; serialised through its getters, so id is the wire key.
 */
public class AgreeVIPInviteRequest {

    private String id;

    public AgreeVIPInviteRequest(String id) {
        this.id = id;
    }

    /**
     * The getter name fixes the wire key, so renaming it changes what the server receives.
     */
    public String getId() {
        return id;
    }
}
