/*
 * Pairs a unit's fid with its name as two mutable strings, each with a getter and setter; both
 * read null until set.
 */
package com.chaoxing.study.contacts;

/**
 * An organisation unit, keyed by fid.
 */
public class MultipleUnitsInfo {
    private String fid;
    private String name;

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
}
