package com.valvatro.dexin.secondui.bean.request;

/**
 * Names one group by id; shared by the calls that act on a single group.
 */
public class FocusShopGroupRequest {

    private String id;

    /**
     * The id is stored as given; null is not rejected here.
     */
    public FocusShopGroupRequest(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
