/*
 * Serializable holder that carries an agent application's choices, personal details and payment
 * figures from screen to screen before it is posted. Every field is a String or int, so default
 * Java serialization covers it. No serialVersionUID is declared, so the JVM derives one from the
 * class shape, and adding or renaming a field changes it. Each field has a getter and a setter,
 * and nothing is checked or computed here.
 */
package com.valvatro.dexin.secondui.http.bean.request;

import java.io.Serializable;

/**
 * Agent application filled in over several screens (passed along as a Serializable extra) and
 * posted by SealAction.getAgentOrder; fastjson writes it through the getters.
 */
public class AgentInfoRequest implements Serializable {

    /**
     * level and levelName are held side by side and both serialized; nothing here keeps them
     * consistent.
     */
    private String level;
    private String levelName;
    private String area_id;
    private String area_name;
    /**
     * ints default to 0, so an unset num or maxNum is serialized as 0.
     */
    private int num;
    private int maxNum;
    /**
     * Money amounts are Strings, so they pass through as text with no rounding or arithmetic in
     * this class.
     */
    private String price;
    private String money;
    private String total_fee;
    private String realname;
    private String id_number;
    private String phone;
    private String address;
    private String region;
    /**
     * coupon_id and coupon_money are separate Strings that start null and are set independently.
     */
    private String coupon_id;
    private String coupon_money;
    private String points;
    /**
     * The _app suffix is part of these names and, through the getters, of the serialized keys.
     */
    private String integral_deduction_app;
    private String payment_amount_app;
    /**
     * Starts null and is filled only by setOrderId.
     */
    private String orderId;

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    /**
     * fastjson takes the key from the getter, so getArea_id yields area_id and getLevelName yields
     * levelName.
     */
    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getId_number() {
        return id_number;
    }

    public void setId_number(String id_number) {
        this.id_number = id_number;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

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

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getIntegral_deduction_app() {
        return integral_deduction_app;
    }

    public void setIntegral_deduction_app(String integral_deduction_app) {
        this.integral_deduction_app = integral_deduction_app;
    }

    public String getPayment_amount_app() {
        return payment_amount_app;
    }

    public void setPayment_amount_app(String payment_amount_app) {
        this.payment_amount_app = payment_amount_app;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
