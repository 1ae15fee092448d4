/*
 * A paged query by group type, with the type id, page number and page size fixed in the
 * constructor and read through getters. No range checks are made, so zero or negative values pass
 * through unchanged.
 */
package com.valvatro.dexin.secondui.bean.request;

public class FindGroupByTypeRequest {

    private int type;
    private int page;
    private int pageSize;

    public FindGroupByTypeRequest(int type, int page, int pageSize) {
        this.type = type;
        this.page = page;
        this.pageSize = pageSize;
    }

    public int getType() {
        return type;
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }
}
