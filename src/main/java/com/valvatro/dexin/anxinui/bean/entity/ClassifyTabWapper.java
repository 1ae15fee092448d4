/*
 * Wraps one GetClassifyResponse.DataBean with a selected flag so a tab list can mark its chosen
 * entry. The flag and the entry change independently through their setters.
 */
package com.valvatro.dexin.anxinui.bean.entity;

import com.valvatro.dexin.anxinui.bean.response.GetClassifyResponse;

public class ClassifyTabWapper {

    private GetClassifyResponse.DataBean title;
    /**
     * Left false by the one-argument constructor, because Java zero-initialises boolean fields.
     */
    private boolean isSelect;

    public ClassifyTabWapper(GetClassifyResponse.DataBean title) {
        this.title = title;
    }

    public ClassifyTabWapper(GetClassifyResponse.DataBean title, boolean isSelect) {
        this.title = title;
        this.isSelect = isSelect;
    }

    public GetClassifyResponse.DataBean getTitle() {
        return title;
    }

    public void setTitle(GetClassifyResponse.DataBean title) {
        this.title = title;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
