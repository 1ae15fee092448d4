package com.valvatro.dexin.anxinui.event;

/**
 * Posted after a flash-sale refund succeeded; carries nothing.
 */
public class RefundSuccessEvent {
}
