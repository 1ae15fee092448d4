/*
 * Models a commission summary reply: an outer code and message wrap a DataBean of balances,
 * invitation counts and remaining counts. quota, commission and the other balance-named fields are
 * strings, while the counters, grade and created_at are ints that default to zero. Only DataBean
 * implements Serializable, so it can be written with Java serialization while the outer wrapper
 * cannot.
 */
package com.valvatro.dexin.anxinui.bean.response;

import java.io.Serializable;

public class GetCommissionResponse {

    /**
     * Zero when never set, the same value ints default to.
     */
    private int code;
    private String message;
    /**
     * Null until setData runs; check it before reading any balance.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Its fields are all String or int, so Java serialization of it needs no other Serializable
     * types. Adding a field of a non-serializable type would make writing it throw
     * NotSerializableException.
     */
    public static class DataBean implements Serializable {

        /**
         * The six string amounts, from quota to accumulated_withdrawal, must be parsed before
         * arithmetic. A null one stays null rather than becoming zero.
         */
        private String quota;
        private String commission;
        private String commission_unliquidated;
        private String commission_cumulative;
        private String transfer_balance;
        private String accumulated_withdrawal;
        /**
         * The int fields from partner_remain onward cannot be null, and an absent value reads as
         * zero, so zero remaining and an unknown value look the same.
         */
        private int partner_remain;
        /**
         * An int, so it cannot hold values above Integer.MAX_VALUE, about 2.1 billion; a
         * millisecond count would not fit.
         */
        private int created_at;
        private int partner_invitation;
        private int housekeeper_invitation;
        private int vip_invitation;
        private int grade;
        private int housekeeper_remain;
        private int vip_remain;

        /**
         * The accessors follow a different order from the field list, which has no effect on
         * behaviour.
         */
        public int getGrade() {
            return grade;
        }

        public void setGrade(int grade) {
            this.grade = grade;
        }

        public int getVip_remain() {
            return vip_remain;
        }

        public void setVip_remain(int vip_remain) {
            this.vip_remain = vip_remain;
        }

        public int getHousekeeper_remain() {
            return housekeeper_remain;
        }

        public void setHousekeeper_remain(int housekeeper_remain) {
            this.housekeeper_remain = housekeeper_remain;
        }

        public int getVip_invitation() {
            return vip_invitation;
        }

        public void setVip_invitation(int vip_invitation) {
            this.vip_invitation = vip_invitation;
        }

        public int getHousekeeper_invitation() {
            return housekeeper_invitation;
        }

        public void setHousekeeper_invitation(int housekeeper_invitation) {
            this.housekeeper_invitation = housekeeper_invitation;
        }

        public int getPartner_invitation() {
            return partner_invitation;
        }

        public void setPartner_invitation(int partner_invitation) {
            this.partner_invitation = partner_invitation;
        }

        public String getQuota() {
            return quota;
        }

        public void setQuota(String quota) {
            this.quota = quota;
        }

        public String getCommission() {
            return commission;
        }

        public void setCommission(String commission) {
            this.commission = commission;
        }

        public String getCommission_unliquidated() {
            return commission_unliquidated;
        }

        public void setCommission_unliquidated(String commission_unliquidated) {
            this.commission_unliquidated = commission_unliquidated;
        }

        public String getCommission_cumulative() {
            return commission_cumulative;
        }

        public void setCommission_cumulative(String commission_cumulative) {
            this.commission_cumulative = commission_cumulative;
        }

        public String getTransfer_balance() {
            return transfer_balance;
        }

        public void setTransfer_balance(String transfer_balance) {
            this.transfer_balance = transfer_balance;
        }

        public String getAccumulated_withdrawal() {
            return accumulated_withdrawal;
        }

        public void setAccumulated_withdrawal(String accumulated_withdrawal) {
            this.accumulated_withdrawal = accumulated_withdrawal;
        }

        public int getPartner_remain() {
            return partner_remain;
        }

        public void setPartner_remain(int partner_remain) {
            this.partner_remain = partner_remain;
        }

        public int getCreated_at() {
            return created_at;
        }

        public void setCreated_at(int created_at) {
            this.created_at = created_at;
        }
    }
}
