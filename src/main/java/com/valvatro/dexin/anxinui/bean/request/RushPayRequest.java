/*
 * Groups the four strings order_no, order_id, total_money and paypassword, which the single
 * constructor requires together. Each can be replaced afterwards through its setter, and none is
 * validated here.
 */
package com.valvatro.dexin.anxinui.bean.request;

public class RushPayRequest {

    private String order_no;
    private String order_id;
    /**
     * The amount is kept as text, so its formatting, such as decimal places, stays exactly as the
     * caller built it.
     */
    private String total_money;
    private String paypassword;

    public RushPayRequest(String order_no, String order_id, String total_money, String paypassword) {
        this.order_no = order_no;
        this.order_id = order_id;
        this.total_money = total_money;
        this.paypassword = paypassword;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getTotal_money() {
        return total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public String getPaypassword() {
        return paypassword;
    }

    public void setPaypassword(String paypassword) {
        this.paypassword = paypassword;
    }
}
