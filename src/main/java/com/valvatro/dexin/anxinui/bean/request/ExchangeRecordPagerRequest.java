package com.valvatro.dexin.anxinui.bean.request;

/**
 * Page number and page size for the exchange record list.
 */
public class ExchangeRecordPagerRequest {

    private int page;
    private int page_size;

    /**
     * Both are ints, so swapping page and page_size compiles without any warning.
     */
    public ExchangeRecordPagerRequest(int page, int page_size) {
        this.page = page;
        this.page_size = page_size;
    }
}
