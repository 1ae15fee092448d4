/*
 * Holds a status code and a list of Result records, and every field has a getter and setter. Only
 * Result implements Serializable, so single records, not the whole answer, can be written into a
 * Bundle.
 */
package com.valvatro.dexin.secondui.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * The agent places the user bought; a record travels to the details screen in a Bundle.
 */
public class MyAgentRecordResponse {

    private int code;
    private List<Result> result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    /**
     * No serialVersionUID is declared, so Java derives one from the class shape; adding or
     * removing a field changes it, and a record written before such a change cannot be read back
     * after it.
     */
    public static class Result implements Serializable {

        /**
         * level and num are ints with no range check here; both read 0 when missing.
         */
        private int level;
        private int num;
        private String agent_area;
        /** 1 online */
        private int buy_type;
        /** 1 bought, otherwise deposit paid */
        private int agent_status;
        private String address;
        /**
         * id_number and phone are personal data carried as plain strings, and they travel with the
         * record whenever it is serialized.
         */
        private String id_number;
        private String phone;
        /**
         * create_time is a long numeric time, not formatted text.
         */
        private long create_time;

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getAgent_area() {
            return agent_area;
        }

        public void setAgent_area(String agent_area) {
            this.agent_area = agent_area;
        }

        public int getBuy_type() {
            return buy_type;
        }

        public void setBuy_type(int buy_type) {
            this.buy_type = buy_type;
        }

        public int getAgent_status() {
            return agent_status;
        }

        public void setAgent_status(int agent_status) {
            this.agent_status = agent_status;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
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

        public long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }
    }
}
