package com.valvatro.dexin.secondui.bean.response;

import java.util.List;

/**
 * The red packets the user sent, with their count and total.
 */
public class GetRedpacketInfoListResponse {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String total_money;
        private String total_num;
        private List<ListBean> list;

        public String getTotal_money() {
            return total_money;
        }

        public String getTotal_num() {
            return total_num;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String red_packet_id;
            private String name;
            private String money;
            private String created_at;

            public String getRed_packet_id() {
                return red_packet_id;
            }

            public String getName() {
                return name;
            }

            public String getMoney() {
                return money;
            }

            public String getCreated_at() {
                return created_at;
            }
        }
    }
}
