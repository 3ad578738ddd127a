/*
 * Holds one person group as plain mutable fields, each with a getter and setter and no checks;
 * name reads null and every number 0 until set.
 */
package com.chaoxing.study.contacts;

public class PersonGroup {
    private int id;
    private String name;
    private int cnt;
    private int norder;
    /**
     * inserttime and updatetime are independent longs: setting one never touches the other, and no
     * unit is fixed here.
     */
    private long inserttime;
    private long updatetime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCnt() {
        return cnt;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public int getNorder() {
        return norder;
    }

    public void setNorder(int norder) {
        this.norder = norder;
    }

    public long getInserttime() {
        return inserttime;
    }

    public void setInserttime(long inserttime) {
        this.inserttime = inserttime;
    }

    public long getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }
}
