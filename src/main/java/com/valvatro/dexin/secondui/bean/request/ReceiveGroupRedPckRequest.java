/*
 * Pairs a redpacket_id with a user_id. Both are given to the constructor and cannot be changed
 * afterwards.
 */
package com.valvatro.dexin.secondui.bean.request;

public class ReceiveGroupRedPckRequest {

    private String redpacket_id;
    private String user_id;

    public ReceiveGroupRedPckRequest(String redpacket_id, String user_id) {
        this.redpacket_id = redpacket_id;
        this.user_id = user_id;
    }
}
