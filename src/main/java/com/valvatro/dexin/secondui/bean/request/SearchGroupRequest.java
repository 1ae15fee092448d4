/*
 * A name search with a page number, both fixed by the constructor. The name is stored as given,
 * null included.
 */
package com.valvatro.dexin.secondui.bean.request;

public class SearchGroupRequest {

    private String name;
    private int page;

    public SearchGroupRequest(String name, int page) {
        this.name = name;
        this.page = page;
    }

    public String getName() {
        return name;
    }

    public int getPage() {
        return page;
    }
}
