package com.valvatro.dexin.secondui.bean.response;

/**
 * The most popular shop groups; is_join 1 when the user is a member.
 */
public class HotGroupResponse extends HotChatingGroupResponse {
}
