package com.valvatro.dexin.secondui.bean.request;

/**
 * A red packet being set up for a group or a person; packet_type "2" for random, "3" for equal
 * amounts; filled through setters and sent as JSON.
 */
public class CreateGroupRedPckRequest {

    /**
     * Any field whose setter is never called stays null.
     */
    private String group_id;
    private String packet_type;
    private String pay_type;
    private String remark;
    /**
     * Count and amounts are Strings; nothing here parses them or checks that they agree.
     */
    private String total_num;
    private String total_money;
    private String money;

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    /**
     * Only packet_type can be read back; the other fields have setters only.
     */
    public String getPacket_type() {
        return packet_type;
    }

    public void setPacket_type(String packet_type) {
        this.packet_type = packet_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTotal_num(String total_num) {
        this.total_num = total_num;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
