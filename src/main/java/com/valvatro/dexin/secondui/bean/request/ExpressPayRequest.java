package com.valvatro.dexin.secondui.bean.request;

import com.valvatro.dexin.secondui.bean.shop.FreightRequest;
import java.util.List;

/**
 * Wraps the shop lines whose freight is asked for.
 */
public class ExpressPayRequest {

    private List<FreightRequest> params;

    /**
     * Keeps the caller's list, so later changes to it show here.
     */
    public ExpressPayRequest(List<FreightRequest> params) {
        this.params = params;
    }
}
