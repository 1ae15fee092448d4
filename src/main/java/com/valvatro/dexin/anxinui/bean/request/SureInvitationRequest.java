/*
 * Pairs an inviteeId string with an int recommendType, both set through the constructor at the end
 * of the class or later through setters.
 */
package com.valvatro.dexin.anxinui.bean.request;

public class SureInvitationRequest {

    private String inviteeId;
    /**
     * A plain int, so it cannot be null, and any value is accepted.
     */
    private int recommendType;

    public String getInviteeId() {
        return inviteeId;
    }

    public void setInviteeId(String inviteeId) {
        this.inviteeId = inviteeId;
    }

    public int getRecommendType() {
        return recommendType;
    }

    public void setRecommendType(int recommendType) {
        this.recommendType = recommendType;
    }

    public SureInvitationRequest(String inviteeId, int recommendType) {
        this.inviteeId = inviteeId;
        this.recommendType = recommendType;
    }
}
