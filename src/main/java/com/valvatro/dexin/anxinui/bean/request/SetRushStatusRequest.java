/*
 * Mutable holder filled field by field through setters before it is sent; status is a primitive
 * int, so a status never set goes out as 0.
 */
package com.valvatro.dexin.anxinui.bean.request;

/**
 * Changes the status of one flash-sale order (3 consignment, 5 pickup); filled through setters.
 */
public class SetRushStatusRequest {

    private String order_id;
    private String order_no;
    private int status;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Any int is accepted here; nothing checks that the value is 3 or 5.
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
