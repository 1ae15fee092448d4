/*
 * Carries one redpacket_id string, which can be given only through the constructor.
 */
package com.valvatro.dexin.secondui.bean.request;

public class GetRedPckInfoRequest {

    private String redpacket_id;

    public GetRedPckInfoRequest(String redpacket_id) {
        this.redpacket_id = redpacket_id;
    }
}
