/*
 * Request body naming the id to ask a room for.
 */
package com.valvatro.dexin.anxinui.webrtc;

public class GetRoomIdRequest {

    private String id;

    public GetRoomIdRequest(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
