/*
 * Holds a market id, a user id and a password string, all given to the constructor; the class has
 * no getters or setters.
 */
package com.valvatro.dexin.secondui.bean.request;

public class ReceiveMarketRequest {

    private String marketId;
    private String userId;
    private String password;

    public ReceiveMarketRequest(String marketId, String userId, String password) {
        this.marketId = marketId;
        this.userId = userId;
        this.password = password;
    }
}
