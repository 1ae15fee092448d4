package com.valvatro.dexin.secondui.bean.shop;

/**
 * One shop line of a freight query.
 */
public class FreightRequest {
}
