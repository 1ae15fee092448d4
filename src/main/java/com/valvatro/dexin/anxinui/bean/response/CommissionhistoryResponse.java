/*
 * Models a commission history reply in three nested levels: an outer code and message, a DataBean
 * holding a count and a list, and one CollBean per entry in that list. Reading an entry means
 * calling getData, then getColl, then indexing the list, and any of these steps can give null
 * because no field has a default object. Most values, including order_price, change_money and the
 * ids, are held as strings, so callers convert them before doing arithmetic.
 */
package com.valvatro.dexin.anxinui.bean.response;

import java.util.List;

public class CommissionhistoryResponse {

    /**
     * Defaults to zero when never set, so a missing code cannot be told apart from an explicit
     * zero.
     */
    private int code;
    private String message;
    /**
     * Null until setData is called; guard it before calling getColl.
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

    public static class DataBean {

        /**
         * Held as a string, so it must be parsed before it is compared with coll.size() or used in
         * arithmetic.
         */
        private String count;
        /**
         * May be null rather than empty when never set; check it before iterating.
         */
        private List<CollBean> coll;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public List<CollBean> getColl() {
            return coll;
        }

        public void setColl(List<CollBean> coll) {
            this.coll = coll;
        }

        /**
         * One history entry. Every field is independent and may be null, because nothing here
         * assigns a default.
         */
        public static class CollBean {

            private String id;
            private String im_id;
            private String order_id;
            private String get_type;
            /**
             * get_num, current_num, order_price and change_money are strings, so summing them
             * needs parsing first, for example Double.parseDouble on each one. A null or
             * non-numeric value makes that parse throw.
             */
            private String get_num;
            /**
             * The time is stored as text, so sorting entries by it compares strings, not instants,
             * unless it is parsed first.
             */
            private String get_time;
            private String current_num;
            private String order_price;
            private String purchaser_uid;
            private String trigger_uid;
            /**
             * Typed as Object, so its getter returns whatever was stored, and callers must check
             * its type before casting.
             */
            private Object admin_name;
            /**
             * Also typed as Object, with the same rule as admin_name.
             */
            private Object remarks;
            private String arrived;
            private String sn;
            private String change_money;
            private String shop_id;
            private String info;
            /**
             * Its accessors come first in the class, but otherwise it is handled like the other
             * string fields.
             */
            private String nickname;
            private String portrait_uri;

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getPortrait_uri() {
                return portrait_uri;
            }

            public void setPortrait_uri(String portrait_uri) {
                this.portrait_uri = portrait_uri;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getIm_id() {
                return im_id;
            }

            public void setIm_id(String im_id) {
                this.im_id = im_id;
            }

            public String getOrder_id() {
                return order_id;
            }

            public void setOrder_id(String order_id) {
                this.order_id = order_id;
            }

            public String getGet_type() {
                return get_type;
            }

            public void setGet_type(String get_type) {
                this.get_type = get_type;
            }

            public String getGet_num() {
                return get_num;
            }

            public void setGet_num(String get_num) {
                this.get_num = get_num;
            }

            public String getGet_time() {
                return get_time;
            }

            public void setGet_time(String get_time) {
                this.get_time = get_time;
            }

            public String getCurrent_num() {
                return current_num;
            }

            public void setCurrent_num(String current_num) {
                this.current_num = current_num;
            }

            public String getOrder_price() {
                return order_price;
            }

            public void setOrder_price(String order_price) {
                this.order_price = order_price;
            }

            public String getPurchaser_uid() {
                return purchaser_uid;
            }

            public void setPurchaser_uid(String purchaser_uid) {
                this.purchaser_uid = purchaser_uid;
            }

            public String getTrigger_uid() {
                return trigger_uid;
            }

            public void setTrigger_uid(String trigger_uid) {
                this.trigger_uid = trigger_uid;
            }

            /**
             * Returns the raw Object without any conversion.
             */
            public Object getAdmin_name() {
                return admin_name;
            }

            public void setAdmin_name(Object admin_name) {
                this.admin_name = admin_name;
            }

            public Object getRemarks() {
                return remarks;
            }

            public void setRemarks(Object remarks) {
                this.remarks = remarks;
            }

            public String getArrived() {
                return arrived;
            }

            public void setArrived(String arrived) {
                this.arrived = arrived;
            }

            public String getSn() {
                return sn;
            }

            public void setSn(String sn) {
                this.sn = sn;
            }

            public String getChange_money() {
                return change_money;
            }

            public void setChange_money(String change_money) {
                this.change_money = change_money;
            }

            public String getShop_id() {
                return shop_id;
            }

            public void setShop_id(String shop_id) {
                this.shop_id = shop_id;
            }

            public String getInfo() {
                return info;
            }

            public void setInfo(String info) {
                this.info = info;
            }
        }
    }
}
