package com.chaoxing.mobile.mobileoa.schedule;

/**
 * A todo: cid is its local id, sid its server id, doType its sync state (0 synced, 1 new, 2 changed, 3 deleted).
 */
public class ScheduleInfo {
    private int cid;
    private int sid;
    private String account;
    private String title;
    /**
     * donestate is a plain int with no range check; it reads 0 until set.
     */
    private int donestate;
    private int lableId;
    private String lable;
    private int doType;

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDonestate() {
        return donestate;
    }

    public void setDonestate(int donestate) {
        this.donestate = donestate;
    }

    public int getLableId() {
        return lableId;
    }

    public void setLableId(int lableId) {
        this.lableId = lableId;
    }

    public String getLable() {
        return lable;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    public int getDoType() {
        return doType;
    }

    public void setDoType(int doType) {
        this.doType = doType;
    }
}
