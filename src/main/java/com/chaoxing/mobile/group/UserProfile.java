/*
 * Holds one user's profile as plain mutable fields, each with a getter and a setter and no checks
 * or derived values; strings read null and sex reads 0 until set.
 */
package com.chaoxing.mobile.group;

public class UserProfile {
    /**
     * uid, puid and fid are separate strings; setting one never fills or changes the others.
     */
    private String uid;
    private String puid;
    private String fid;
    private String name;
    private String nick;
    private String phone;
    private String email;
    private String dept;
    private String rights;
    /**
     * pic is kept as a plain string; nothing here loads or checks it.
     */
    private String pic;
    /**
     * sex is a primitive int, so an unset profile and one explicitly given 0 read the same.
     */
    private int sex;
    private String schoolname;

    public String getUid() {
        return uid;
    }

    /**
     * Every setter here stores the value exactly as given, with no trimming, null check or
     * validation.
     */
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

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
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

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getSchoolname() {
        return schoolname;
    }

    public void setSchoolname(String schoolname) {
        this.schoolname = schoolname;
    }
}
