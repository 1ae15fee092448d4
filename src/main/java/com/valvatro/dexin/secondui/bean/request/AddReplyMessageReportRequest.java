package com.valvatro.dexin.secondui.bean.request;

/**
 * Report against a post that may name the comment being reported.
 */
public class AddReplyMessageReportRequest extends AddMessageReportRequest {

    /**
     * Null unless setCommentId is called; every other field is inherited unchanged.
     */
    private String commentId;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }
}
