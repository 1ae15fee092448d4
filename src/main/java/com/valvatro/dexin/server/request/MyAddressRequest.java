package com.valvatro.dexin.server.request;

/**
 * Empty body: the server answers with the signed-in user's addresses.
 */
public class MyAddressRequest {
}
