package com.valvatro.dexin.secondui.bean.request;

/**
 * Empty body of the call that reads the user's authorisation state.
 */
public class getAuthRequest {
}
