package com.chaoxing.mobile.mobileoa.schedule;

/**
 * A todo label: cid is its local id, sid its server id, doType its sync state.
 */
public class ScheduleLabelInfo {
    /**
     * cid and sid are independent: setting one never fills the other, so a label given only a cid
     * keeps sid 0.
     */
    private int cid;
    private int sid;
    private String labelname;
    private String account;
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

    public String getLabelname() {
        return labelname;
    }

    public void setLabelname(String labelname) {
        this.labelname = labelname;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getDoType() {
        return doType;
    }

    public void setDoType(int doType) {
        this.doType = doType;
    }
}
