package com.valvatro.dexin.anxinui.bean.request;

/**
 * Converts the given amount of flash-sale balance.
 */
public class TransformRequest {

    /**
     * A double, so an amount like 0.1 is only a binary approximation.
     */
    private double money;

    public TransformRequest(double money) {
        this.money = money;
    }
}
