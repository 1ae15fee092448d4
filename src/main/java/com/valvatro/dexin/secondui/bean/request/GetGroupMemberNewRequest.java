/*
 * A paged member query for one group: the group id plus page and size ints, all fixed at
 * construction. The class does not check that page or size is positive.
 */
package com.valvatro.dexin.secondui.bean.request;

public class GetGroupMemberNewRequest {

    private String id;
    private int page;
    private int size;

    public GetGroupMemberNewRequest(String id, int page, int size) {
        this.id = id;
        this.page = page;
        this.size = size;
    }

    public String getId() {
        return id;
    }

    public int getPage() {
        return page;
    }

    public int getSize() {
        return size;
    }
}
