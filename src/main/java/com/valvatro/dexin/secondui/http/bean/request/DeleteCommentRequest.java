/*
 * Carries a feed id and a comment id, filled only through its constructors.
 */
package com.valvatro.dexin.secondui.http.bean.request;

public class DeleteCommentRequest {
    public DeleteCommentRequest(String feedId, String commentId) {
        this.feedId = feedId;
        this.commentId = commentId;
    }

    private String feedId;
    private String commentId;

    /**
     * Leaves commentId null when only the feed id is given.
     */
    public DeleteCommentRequest(String feedId) {
        this.feedId = feedId;
    }

}
