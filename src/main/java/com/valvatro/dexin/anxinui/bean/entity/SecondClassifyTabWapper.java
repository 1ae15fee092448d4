/*
 * Wraps one GetClassifyByIdResponse.DataBean.ClassifyBean with a selected flag, with the same
 * shape as ClassifyTabWapper but for the nested classify entry.
 */
package com.valvatro.dexin.anxinui.bean.entity;

import com.valvatro.dexin.anxinui.bean.response.GetClassifyByIdResponse;

public class SecondClassifyTabWapper {

    private GetClassifyByIdResponse.DataBean.ClassifyBean title;
    /**
     * Defaults to false with the one-argument constructor; the two-argument form sets the starting
     * state directly.
     */
    private boolean isSelect;

    public SecondClassifyTabWapper(GetClassifyByIdResponse.DataBean.ClassifyBean title) {
        this.title = title;
    }

    /**
     * Lets a caller build an entry that is already marked, for example by passing true, without a
     * later setSelect call.
     */
    public SecondClassifyTabWapper(GetClassifyByIdResponse.DataBean.ClassifyBean title, boolean isSelect) {
        this.title = title;
        this.isSelect = isSelect;
    }

    public GetClassifyByIdResponse.DataBean.ClassifyBean getTitle() {
        return title;
    }

    public void setTitle(GetClassifyByIdResponse.DataBean.ClassifyBean title) {
        this.title = title;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
