/*
 * Carries one label in the server's shape with uneven accessors: doType and cId can only be
 * written, isDeleted only read, and the rest both ways.
 */
package com.chaoxing.mobile.mobileoa.schedule;

/**
 * A label as the server keeps it: id is its server id, cId the sender's local id.
 */
public class ServerLabelData {
    private int id;
    private int doType;
    private int cId;
    private String content;
    private String labelName;
    private int isDeleted;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setDoType(int doType) {
        this.doType = doType;
    }

    public void setcId(int cId) {
        this.cId = cId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    /**
     * No setter exists for isDeleted, so an object made with new and filled by these setters
     * always reads 0 here.
     */
    public int getIsDeleted() {
        return isDeleted;
    }
}
