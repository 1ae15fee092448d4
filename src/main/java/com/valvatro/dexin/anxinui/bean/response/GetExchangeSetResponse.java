/*
 * Holds one exchange_hour string, stored as text and null until setExchange_hour is called.
 */
package com.valvatro.dexin.anxinui.bean.response;

public class GetExchangeSetResponse {

    private String exchange_hour;

    public String getExchange_hour() {
        return exchange_hour;
    }

    public void setExchange_hour(String exchange_hour) {
        this.exchange_hour = exchange_hour;
    }
}
