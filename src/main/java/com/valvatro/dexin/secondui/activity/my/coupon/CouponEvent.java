package com.valvatro.dexin.secondui.activity.my.coupon;

/**
 * The coupon chosen in the coupon popup, posted to the order screen; empty strings for none.
 */
public class CouponEvent {

    /**
     * Null until set. Readers should treat null and empty alike, since both mean no coupon.
     */
    private String coupon_id;
    private String coupon_money;

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public String getCoupon_money() {
        return coupon_money;
    }

    public void setCoupon_money(String coupon_money) {
        this.coupon_money = coupon_money;
    }
}
