package com.valvatro.dexin.secondui.bean.response;

/**
 * The newest shop groups; is_join 1 when the user is a member.
 */
public class NewGroupResponse extends HotChatingGroupResponse {
}
