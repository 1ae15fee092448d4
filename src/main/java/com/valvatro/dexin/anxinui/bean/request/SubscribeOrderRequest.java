/*
 * Collects eight strings describing a goods order, from the goods and kind ids through the buyer
 * details to two spec values. There is only the implicit constructor, so a caller creates the
 * object empty and fills each field by setter.
 */
package com.valvatro.dexin.anxinui.bean.request;

public class SubscribeOrderRequest {

    /**
     * Every field starts null, and a field that is never set stays null when the object is used.
     */
    private String goods_id;
    private String kind_id;
    private String buy_name;
    private String buy_phone;
    private String buy_address;
    private String remark;
    /**
     * specs_one and specs_two are independent; setting one does not touch the other.
     */
    private String specs_one;
    private String specs_two;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getKind_id() {
        return kind_id;
    }

    public void setKind_id(String kind_id) {
        this.kind_id = kind_id;
    }

    public String getBuy_name() {
        return buy_name;
    }

    public void setBuy_name(String buy_name) {
        this.buy_name = buy_name;
    }

    public String getBuy_phone() {
        return buy_phone;
    }

    public void setBuy_phone(String buy_phone) {
        this.buy_phone = buy_phone;
    }

    public String getBuy_address() {
        return buy_address;
    }

    public void setBuy_address(String buy_address) {
        this.buy_address = buy_address;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSpecs_one() {
        return specs_one;
    }

    public void setSpecs_one(String specs_one) {
        this.specs_one = specs_one;
    }

    public String getSpecs_two() {
        return specs_two;
    }

    public void setSpecs_two(String specs_two) {
        this.specs_two = specs_two;
    }
}
