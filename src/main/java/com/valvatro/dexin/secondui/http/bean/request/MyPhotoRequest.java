/*
 * Holds an albumId plus page and pageSize ints for paging; all three are set only in the
 * constructor, with no getters.
 */
package com.valvatro.dexin.secondui.http.bean.request;

public class MyPhotoRequest {

    private int albumId;
    private int page;
    private int pageSize;

    public MyPhotoRequest(int albumId, int page, int pageSize) {
        this.albumId = albumId;
        this.page = page;
        this.pageSize = pageSize;
    }
}
