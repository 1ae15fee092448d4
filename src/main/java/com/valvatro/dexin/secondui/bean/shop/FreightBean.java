package com.valvatro.dexin.secondui.bean.shop;

/**
 * Answer of the freight query.
 */
public class FreightBean {
}
