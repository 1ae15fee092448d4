package com.valvatro.dexin.anxinui.bean.response;

/**
 * Details of one flash-sale item; the screens only check that the call answered.
 */
public class GetRushDetailResponse {
}
