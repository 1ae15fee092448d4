/*
 * Pairs a feed_id with a toUser_id; both are set only in the constructor, with no accessors.
 */
package com.valvatro.dexin.secondui.http.bean.request;

public class FeedShieldRequest {

    private String feed_id;
    private String toUser_id;

    public FeedShieldRequest(String feed_id, String toUser_id) {
        this.feed_id = feed_id;
        this.toUser_id = toUser_id;
    }
}
