package com.valvatro.dexin.anxinui.bean.request;

/**
 * Exchanges one flash-sale item, named by its pin id.
 */
public class ExchangeRushRequest {

    /**
     * There is no getter, so the field name pin_id is the key that is sent.
     */
    private String pin_id;

    public ExchangeRushRequest(String pin_id) {
        this.pin_id = pin_id;
    }
}
