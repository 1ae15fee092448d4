package com.valvatro.dexin.anxinui.bean.response;

/**
 * Answer to placing a flash-sale order.
 */
public class RushOrderResponse {
}
