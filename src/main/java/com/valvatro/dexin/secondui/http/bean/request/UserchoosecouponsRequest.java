/*
 * Pairs a double order_count with an int type. The constructor sets both, and getters and setters
 * are open on each.
 */
package com.valvatro.dexin.secondui.http.bean.request;

/**
 * 用户选择优惠券
 */
public class UserchoosecouponsRequest {
    /**
     * order_count is a double, unlike the String count fields in AddAuditReq and DelAuditReq.
     */
    private double order_count;
    private int type;

    public UserchoosecouponsRequest(double order_count, int type) {
        this.order_count = order_count;
        this.type = type;
    }

    public double getOrder_count() {
        return order_count;
    }

    public void setOrder_count(double order_count) {
        this.order_count = order_count;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
