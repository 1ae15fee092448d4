/*
 * Holds one RushTimeListResponse.DataBean together with a selected flag, so a tab list can track
 * which time entry is chosen.
 */
package com.valvatro.dexin.anxinui.bean.entity;

import com.valvatro.dexin.anxinui.bean.response.RushTimeListResponse;

public class RushTabWapper {

    private RushTimeListResponse.DataBean dataBean;
    /**
     * No constructor sets this, so it starts false and changes only through setSelect.
     */
    private boolean isSelect;

    public RushTabWapper(RushTimeListResponse.DataBean dataBean) {
        this.dataBean = dataBean;
    }

    public RushTimeListResponse.DataBean getDataBean() {
        return dataBean;
    }

    public void setDataBean(RushTimeListResponse.DataBean dataBean) {
        this.dataBean = dataBean;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
