/*
 * A mutable holder whose group id, pay type, packet type, pay password, total money, count and
 * remark are all Strings. Every field has a setter, but only pay type and total money have
 * getters. Any field left unset stays null.
 */
package com.valvatro.dexin.secondui.bean.request;

/**
 * A red packet for the square market, filled through setters; pay_type "1" balance, "3" other.
 */
public class SquareRedPacketRequest {

    private String group_id;
    private String pay_type;
    private String packet_type;
    private String paypassword;
    /**
     * Held as a String, so any parsing or rounding of the amount happens outside this class.
     */
    private String total_money;
    private String total_num;
    private String remark;

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public void setPacket_type(String packet_type) {
        this.packet_type = packet_type;
    }

    public void setPaypassword(String paypassword) {
        this.paypassword = paypassword;
    }

    public String getTotal_money() {
        return total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public void setTotal_num(String total_num) {
        this.total_num = total_num;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
