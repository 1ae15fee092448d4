package com.valvatro.dexin.secondui.http.bean.request;

/**
 * A comment on a feed; the reply fields stay null for a plain comment. The one-argument form is
 * the like/unlike body.
 */
public class SendCommentRequest {

    private String feedId;
    private String content;
    private String commentId;
    private String toNickname;
    private String toUri;
    private String toUserId;

    public SendCommentRequest(String feedId, String content) {
        this.feedId = feedId;
        this.content = content;
    }

    /**
     * Like/unlike form: content and every reply field stay null.
     */
    public SendCommentRequest(String feedId) {
        this.feedId = feedId;
    }

    /**
     * Setters exist only for the reply fields, and feedId and content are fixed by the
     * constructors. There are no getters, so only field-reading serializers write this.
     */
    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setToNickname(String toNickname) {
        this.toNickname = toNickname;
    }

    public void setToUri(String toUri) {
        this.toUri = toUri;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }
}
