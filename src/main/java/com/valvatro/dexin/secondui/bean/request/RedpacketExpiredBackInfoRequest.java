/*
 * Pairs a user_id with a redpacket_id. The constructor takes the user id first and the packet id
 * second, so callers must keep that order.
 */
package com.valvatro.dexin.secondui.bean.request;

public class RedpacketExpiredBackInfoRequest {

    private String user_id;
    private String redpacket_id;

    public RedpacketExpiredBackInfoRequest(String user_id, String redpacket_id) {
        this.user_id = user_id;
        this.redpacket_id = redpacket_id;
    }
}
