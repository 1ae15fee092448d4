package com.valvatro.dexin.secondui.bean.request;

import com.valvatro.dexin.secondui.bean.shop.FreightGoodRequest;
import java.util.List;

/**
 * Wraps the goods lines whose freight is asked for.
 */
public class ExpressGoodRequest {

    private List<FreightGoodRequest> goods;

    /**
     * Keeps the caller's list, so later changes to it show here.
     */
    public ExpressGoodRequest(List<FreightGoodRequest> goods) {
        this.goods = goods;
    }
}
