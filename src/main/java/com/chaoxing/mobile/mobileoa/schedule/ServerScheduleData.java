package com.chaoxing.mobile.mobileoa.schedule;

/**
 * A todo as the server keeps it: id is its server id, cId the sender's local id, content the
 * todo's JSON.
 */
public class ServerScheduleData {
    private int id;
    private String content;
    /**
     * isFinished and clientSource can be set but have no getters here.
     */
    private int isFinished;
    private int clientSource;
    private int doType;
    private int cId;
    /**
     * No setter writes isDeleted, so an instance built through the setters reports 0.
     */
    private int isDeleted;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIsFinished(int isFinished) {
        this.isFinished = isFinished;
    }

    public void setClientSource(int clientSource) {
        this.clientSource = clientSource;
    }

    public int getDoType() {
        return doType;
    }

    public void setDoType(int doType) {
        this.doType = doType;
    }

    public int getcId() {
        return cId;
    }

    public void setcId(int cId) {
        this.cId = cId;
    }

    public int getIsDeleted() {
        return isDeleted;
    }
}
