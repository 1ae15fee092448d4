package com.valvatro.dexin.secondui.bean.request;

/**
 * Asks whether the red packet was paid for.
 */
public class CheckRedPckPayRequest {

    /**
     * Written only by the constructor, and it has no getter.
     */
    private String redpacket_id;

    public CheckRedPckPayRequest(String redpacket_id) {
        this.redpacket_id = redpacket_id;
    }
}
