/*
 * Pairs a vedio_id with a user_id. Both strings are set only through the constructor.
 */
package com.valvatro.dexin.secondui.bean.request;

public class ReceiveMarkIndexRequest {

    private String vedio_id;
    private String user_id;

    public ReceiveMarkIndexRequest(String vedio_id, String user_id) {
        this.vedio_id = vedio_id;
        this.user_id = user_id;
    }
}
