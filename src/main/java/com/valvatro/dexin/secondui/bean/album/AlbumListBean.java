/*
 * Each ResultBean pairs a long date with that group's pictures; with no setters or argument
 * constructors, every field here is only read and keeps its default unless filled from outside.
 */
package com.valvatro.dexin.secondui.bean.album;

import java.util.List;

/**
 * One page of album pictures grouped by month.
 */
public class AlbumListBean {

    private int code;
    private List<ResultBean> result;

    public int getCode() {
        return code;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private long date;
        private List<AlbumListBaseBean> list;

        public long getDate() {
            return date;
        }

        public List<AlbumListBaseBean> getList() {
            return list;
        }
    }
}
