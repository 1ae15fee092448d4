package com.valvatro.dexin.secondui.bean.response;

/**
 * Information on one red packet (older form of the call).
 */
public class GetRedPckInfoResponse {
}
