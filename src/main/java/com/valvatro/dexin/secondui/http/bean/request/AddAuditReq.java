/*
 * Carries a group id, a list of member ids, a count, two int flags and an inviting user id as one
 * request object. Either constructor fills it, and plain getters and setters then read or replace
 * each field one at a time.
 */
package com.valvatro.dexin.secondui.http.bean.request;

import java.util.List;

public class AddAuditReq {

    private String groupId;
    private List<String> memberIds;
    private String invite_user_id;
    /**
     * count is kept as text rather than a number, so callers must pass it already formatted.
     */
    private String count;
    private int is_alone;
    private int is_exceed;

    /**
     * The arguments arrive in a different order from the fields: is_exceed comes before is_alone
     * and invite_user_id comes last. Because both flags are ints, swapping them still compiles and
     * silently stores the wrong flags.
     */
    public AddAuditReq(String groupId, List<String> memberIds, String count, int is_exceed,int is_alone, String invite_user_id) {
        this.groupId = groupId;
        // The list is stored by reference, so later changes to the caller's list show up in this
        // request.
        this.memberIds = memberIds;
        this.count = count;
        this.is_exceed = is_exceed;
        this.invite_user_id = invite_user_id;
        this.is_alone = is_alone;
    }

    /**
     * Leaves invite_user_id null and is_exceed at the int default 0 unless the matching setters
     * are called afterwards.
     */
    public AddAuditReq(String groupId, List<String> memberIds, String count, int is_alone) {
        this.groupId = groupId;
        this.memberIds = memberIds;
        this.count = count;
        this.is_alone = is_alone;
    }

    public int getIs_exceed() {
        return is_exceed;
    }

    public void setIs_exceed(int is_exceed) {
        this.is_exceed = is_exceed;
    }

    public int getIs_alone() {
        return is_alone;
    }

    public void setIs_alone(int is_alone) {
        this.is_alone = is_alone;
    }

    public String getInvite_user_id() {
        return invite_user_id;
    }

    public void setInvite_user_id(String invite_user_id) {
        this.invite_user_id = invite_user_id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public List<String> getMemberIds() {
        return memberIds;
    }

    public void setMemberIds(List<String> memberIds) {
        this.memberIds = memberIds;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
