package com.valvatro.dexin.server.response;

/**
 * Reply of the SealAction call that returns it; no caller reads any of its fields.
 */
public class GetFriendInfoByIDResponse {
}
