package com.valvatro.dexin.secondui.bean.request;

/**
 * A red packet of points sent to one user, with its blessing text.
 */
public class SendPrivateRedPacketRequest {

    private String packNumber;
    private String points;
    private String recipient_user_id;
    private String blessings;

    /**
     * Four Strings in a row, so a misordered call compiles; points and packNumber are not parsed
     * here.
     */
    public SendPrivateRedPacketRequest(String packNumber, String points, String recipient_user_id, String blessings) {
        this.packNumber = packNumber;
        this.points = points;
        this.recipient_user_id = recipient_user_id;
        this.blessings = blessings;
    }
}
