/*
 * Keeps one contact as plain mutable fields, each with a getter and setter and no checks; the only
 * derived value is the head letter, computed anew from fullpinyin on every call. CataPersons
 * rewrites cata and ContactPersonGroup sorts people by fullpinyin, so those two fields matter
 * beyond storage.
 */
package com.chaoxing.study.contacts;

/**
 * A person of the contact list, as the server sends it and the store keeps it.
 */
public class ContactPersonInfo {
    /**
     * id is an int kept apart from the string uid and puid; setting one never changes the others.
     */
    private int id;
    private String uid;
    private String puid;
    private String fid;
    private String dxfid;
    private String ppfid;
    private String name;
    private String nick;
    /**
     * CataPersons.updateCata overwrites this with 1 for people in its users list and 17 for those
     * in deptUsers, replacing any value that came with the person.
     */
    private int cata;
    private String phone;
    private String email;
    /**
     * ContactPersonGroup.sortPersonInfo compares this ignoring case and treats null as an empty
     * string, so people with no pinyin come first in their group.
     */
    private String fullpinyin;
    /**
     * simplepinyin plays no part in the head letter or in group order; only fullpinyin does.
     */
    private String simplepinyin;
    private String dept;
    private String deptID;
    private String rights;
    private String pic;
    private int type;
    /**
     * sex, type, status and topsign are primitive ints, so an unset value and an explicit 0 look
     * the same.
     */
    private int sex;
    private int status;
    private String schoolname;
    private int topsign;
    /**
     * insertTime and attentionTime are independent longs that read 0 until set; no unit is fixed
     * here.
     */
    private long insertTime;
    private long attentionTime;
    private String alias;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPuid() {
        return puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getDxfid() {
        return dxfid;
    }

    public void setDxfid(String dxfid) {
        this.dxfid = dxfid;
    }

    public String getPpfid() {
        return ppfid;
    }

    public void setPpfid(String ppfid) {
        this.ppfid = ppfid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public int getCata() {
        return cata;
    }

    public void setCata(int cata) {
        this.cata = cata;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFullpinyin() {
        return fullpinyin;
    }

    /**
     * No head letter is cached, so a new pinyin changes getHeadPinyin's result at once.
     */
    public void setFullpinyin(String fullpinyin) {
        this.fullpinyin = fullpinyin;
    }

    public String getSimplepinyin() {
        return simplepinyin;
    }

    public void setSimplepinyin(String simplepinyin) {
        this.simplepinyin = simplepinyin;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public String getDeptID() {
        return deptID;
    }

    public void setDeptID(String deptID) {
        this.deptID = deptID;
    }

    public String getRights() {
        return rights;
    }

    public void setRights(String rights) {
        this.rights = rights;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSchoolname() {
        return schoolname;
    }

    public void setSchoolname(String schoolname) {
        this.schoolname = schoolname;
    }

    public int getTopsign() {
        return topsign;
    }

    public void setTopsign(int topsign) {
        this.topsign = topsign;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    public long getAttentionTime() {
        return attentionTime;
    }

    public void setAttentionTime(long attentionTime) {
        this.attentionTime = attentionTime;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * The upper-case first letter of the full pinyin, or "#" when there is no pinyin.
     */
    public String getHeadPinyin() {
        // Whitespace-only pinyin counts as missing, so null and "   " both give "#".
        if (fullpinyin == null || fullpinyin.trim().isEmpty()) {
            return "#";
        }
        // Trims first, then upper-cases one char with the default locale: " zhang san" gives "Z",
        // and a leading digit as in "3li" gives "3".
        return fullpinyin.trim().substring(0, 1).toUpperCase();
    }
}
