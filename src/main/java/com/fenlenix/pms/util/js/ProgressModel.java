/*
 * Holds three strings (a base UI address, a source id and a source type) with a getter and a
 * setter for each; nothing is checked or derived, and each field stays null until it is set.
 */
package com.fenlenix.pms.util.js;

/**
 * 网页 jsToProgress 传来的审批信息，用来拼审批历史地址
 */
public class ProgressModel {

    private String baseUIURL;
    private String sourceId;
    private String sourceType;

    public String getBaseUIURL() {
        return baseUIURL;
    }

    public void setBaseUIURL(String baseUIURL) {
        this.baseUIURL = baseUIURL;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }
}
