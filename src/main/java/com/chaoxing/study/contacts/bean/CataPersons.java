package com.chaoxing.study.contacts.bean;

import com.chaoxing.study.contacts.ContactPersonInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A unit's people as the server sends them: its members (cata 1) and the people of its
 * departments (cata 17).
 */
public class CataPersons {
    public static final int CATA_UNIT_MEMBER = 1;
    public static final int CATA_DEPT_MEMBER = 17;

    private List<ContactPersonInfo> users;
    private List<ContactPersonInfo> deptUsers;

    /** Gives each person the cata of the list that holds them. */
    public void updateCata() {
        setCata(users, CATA_UNIT_MEMBER);
        setCata(deptUsers, CATA_DEPT_MEMBER);
    }

    private static void setCata(List<ContactPersonInfo> list, int cata) {
        if (list == null) return;
        for (ContactPersonInfo person : list) {
            person.setCata(cata);
        }
    }

    /**
     * Builds a new list on each call, with unit members first. Nothing removes duplicates: 2 users
     * and 3 deptUsers give 5 entries even if someone is in both.
     */
    public List<ContactPersonInfo> getAllUserList() {
        List<ContactPersonInfo> all = new ArrayList<>();
        if (users != null) all.addAll(users);
        if (deptUsers != null) all.addAll(deptUsers);
        return all;
    }
}
