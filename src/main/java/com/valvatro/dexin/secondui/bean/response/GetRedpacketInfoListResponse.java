package com.valvatro.dexin.secondui.bean.response;

/**
 * The red packets the user sent, with their count and total: the same shape as the received ones.
 */
public class GetRedpacketInfoListResponse extends GetReceiveRedpacketInfoListResponse {
}
