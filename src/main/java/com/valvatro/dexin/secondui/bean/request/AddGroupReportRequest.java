/*
 * A mutable holder for a report on a group: the target group id, free text, an int report type id
 * and a list of image URL strings. Each field has its own getter and setter, and no setter checks
 * its value.
 */
package com.valvatro.dexin.secondui.bean.request;

import java.util.List;

/**
 * Report against a group, filled through setters and serialised through the getters.
 */
public class AddGroupReportRequest {

    private String to_group_id;
    private String content;
    /**
     * Stays 0 until setReport_content_type_id is called.
     */
    private int report_content_type_id;
    /**
     * The setter keeps the caller's list itself rather than a copy, so later edits to that list
     * show through the getter.
     */
    private List<String> img_url_data;

    public String getTo_group_id() {
        return to_group_id;
    }

    public void setTo_group_id(String to_group_id) {
        this.to_group_id = to_group_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getReport_content_type_id() {
        return report_content_type_id;
    }

    public void setReport_content_type_id(int report_content_type_id) {
        this.report_content_type_id = report_content_type_id;
    }

    public List<String> getImg_url_data() {
        return img_url_data;
    }

    public void setImg_url_data(List<String> img_url_data) {
        this.img_url_data = img_url_data;
    }
}
