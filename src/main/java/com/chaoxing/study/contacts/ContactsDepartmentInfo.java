/*
 * Holds one department as mutable fields; the config arrives as JSON text, is parsed once by the
 * shared Gson into a tree, and is read back as that tree.
 */
package com.chaoxing.study.contacts;

import base.json.GsonProvider;

import com.google.gson.JsonElement;

/**
 * A department; its config is kept as a JSON object and stored as its text.
 */
public class ContactsDepartmentInfo {
    private String id;
    private String name;
    private int level;
    private String pid;
    private int type;
    private int custom;
    private int creatorid;
    private int usercount;
    /**
     * There is no setter taking a JsonElement; setDeptConfigJson is the only way to change this
     * field.
     */
    private JsonElement deptConfig;
    private String fid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCustom() {
        return custom;
    }

    public void setCustom(int custom) {
        this.custom = custom;
    }

    public int getCreatorid() {
        return creatorid;
    }

    public void setCreatorid(int creatorid) {
        this.creatorid = creatorid;
    }

    public int getUsercount() {
        return usercount;
    }

    public void setUsercount(int usercount) {
        this.usercount = usercount;
    }

    /**
     * Returns the stored tree itself, so edits a caller makes to a JsonObject from here change
     * this department's config.
     */
    public JsonElement getDeptConfig() {
        return deptConfig;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setDeptConfigJson(String json) {
        // A null string clears the config; text that isn't valid JSON makes Gson throw a
        // JsonSyntaxException before the assignment, so the old config stays.
        deptConfig = json == null ? null : GsonProvider.get().fromJson(json, JsonElement.class);
    }
}
