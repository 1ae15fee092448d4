/*
 * A mutable holder for a report on a feed post: content text, a target user id, a feed id, an int
 * report type id and image URL strings, each set and read through its own accessor pair. Another
 * request type extends this class to add a comment id, so any change to these members also changes
 * that subclass.
 */
package com.valvatro.dexin.secondui.bean.request;

import java.util.List;

/**
 * Report against a feed post, filled through setters.
 */
public class AddMessageReportRequest {

    private String content;
    private String toUserId;
    private String feedId;
    /**
     * Stays 0 until setReportContentTypeId is called.
     */
    private int reportContentTypeId;
    /**
     * Stored by reference, so the caller's later edits to the list are seen here.
     */
    private List<String> imgUrlData;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public int getReportContentTypeId() {
        return reportContentTypeId;
    }

    public void setReportContentTypeId(int reportContentTypeId) {
        this.reportContentTypeId = reportContentTypeId;
    }

    public List<String> getImgUrlData() {
        return imgUrlData;
    }

    public void setImgUrlData(List<String> imgUrlData) {
        this.imgUrlData = imgUrlData;
    }
}
