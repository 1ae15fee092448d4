/*
 * Plain holder for one saved shop-street search: a nullable boxed Long id plus the searched text,
 * each read and written only through its getter and setter.
 */
package com.valvatro.dexin.anxinui.bean.entity;

/**
 * One saved shop-street search, stored by ShopStreetSearchHistoryEntityDao.
 */
public class ShopStreetSearchHistoryEntity {

    private Long id;
    private String content;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
