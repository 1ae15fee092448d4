package com.valvatro.dexin.secondui.bean.address;

import java.util.List;

/**
 * One place of the region tree (province, city, district, town) with the places under it.
 */
public class Address {

    private String id;
    private String name;
    /**
     * Null until set; the deepest places hold no children.
     */
    private List<Address> child;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Address> getChild() {
        return child;
    }
}
