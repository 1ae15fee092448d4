/*
 * Nests the packet itself in DataBean and one DetailsBean per taker in details;
 * GetRedPckInfoResponse has no members, so this class carries the content. Only getters exist, so
 * every field keeps its Java default until filled by reflection, and status and packet_type then
 * read 0, which matches none of the documented values.
 */
package com.valvatro.dexin.secondui.bean.response;

import java.util.List;

/**
 * One red packet with who sent it and who took how much; packet_type 1 personal, 2 random,
 * 3 equal; status 3 when expired.
 */
public class GetRedPckInfoResponse1 {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String send_im_id;
        private String send_user_name;
        private String send_user_portrait_uri;
        private String remark;
        private int packet_type;
        private int status;
        /**
         * The money amounts and total_num are strings while remaining_number is an int, so compare
         * or add them only after parsing.
         */
        private String total_money;
        private String total_num;
        /**
         * balance and receive_money are separate strings with no link enforced here, so nothing in
         * this class makes balance equal total_money minus the amounts in details.
         */
        private String balance;
        private String receive_money;
        private int remaining_number;
        /**
         * details is null until filled, so iterate it only after a null check.
         */
        private List<DetailsBean> details;

        public String getSend_im_id() {
            return send_im_id;
        }

        public String getSend_user_name() {
            return send_user_name;
        }

        public String getSend_user_portrait_uri() {
            return send_user_portrait_uri;
        }

        public String getRemark() {
            return remark;
        }

        public int getPacket_type() {
            return packet_type;
        }

        public int getStatus() {
            return status;
        }

        public String getTotal_money() {
            return total_money;
        }

        public String getTotal_num() {
            return total_num;
        }

        public String getBalance() {
            return balance;
        }

        public String getReceive_money() {
            return receive_money;
        }

        public int getRemaining_number() {
            return remaining_number;
        }

        public List<DetailsBean> getDetails() {
            return details;
        }

        public static class DetailsBean {

            private String receive_im_id;
            private String nickname;
            private String portrait_uri;
            private String money;
            private String created_at;
            /**
             * is_best is an int flag, not a boolean, and it also reads 0 when the field was never
             * filled.
             */
            private int is_best;

            public String getReceive_im_id() {
                return receive_im_id;
            }

            public String getNickname() {
                return nickname;
            }

            public String getPortrait_uri() {
                return portrait_uri;
            }

            public String getMoney() {
                return money;
            }

            public String getCreated_at() {
                return created_at;
            }

            public int getIs_best() {
                return is_best;
            }
        }
    }
}
