/*
 * Holds a count, numPerPage and pageNum beside a list of CollBean records. Unlike the two
 * commission replies, it has no code or message fields.
 */
package com.valvatro.dexin.anxinui.bean.response;

import java.util.List;

public class GetExchangeDetailsResponse {

    /**
     * count is a string while numPerPage and pageNum are ints, so working out a page total needs
     * count parsed first. For example, a count of "45" with numPerPage 20 gives 3 pages when
     * rounded up.
     */
    private String count;
    private int numPerPage;
    private int pageNum;
    /**
     * Null rather than empty until setColl is called.
     */
    private List<CollBean> coll;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public int getNumPerPage() {
        return numPerPage;
    }

    public void setNumPerPage(int numPerPage) {
        this.numPerPage = numPerPage;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public List<CollBean> getColl() {
        return coll;
    }

    public void setColl(List<CollBean> coll) {
        this.coll = coll;
    }

    /**
     * Each record keeps every value, including get_num and current_num, as an unparsed string.
     */
    public static class CollBean {

        private String get_num;
        private String get_time;
        private String type;
        private String current_num;
        private String info;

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

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getCurrent_num() {
            return current_num;
        }

        public void setCurrent_num(String current_num) {
            this.current_num = current_num;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }
    }
}
