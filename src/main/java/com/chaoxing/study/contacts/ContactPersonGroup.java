package com.chaoxing.study.contacts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The people whose pinyin starts with one head; groups order by their head.
 */
public class ContactPersonGroup implements Comparable<ContactPersonGroup> {
    private final String headPinyin;
    private final List<ContactPersonInfo> personList = new ArrayList<>();

    public ContactPersonGroup(String headPinyin) {
        this.headPinyin = headPinyin;
    }

    public String getHeadPinyin() {
        return headPinyin;
    }

    public List<ContactPersonInfo> getPersonList() {
        return personList;
    }

    public void addPersonInfo(ContactPersonInfo person) {
        personList.add(person);
    }

    /** Orders the people by their full pinyin, ignoring case. */
    public void sortPersonInfo() {
        // Null pinyin sorts as "", ahead of all others. Keys are not trimmed here, unlike in
        // getHeadPinyin. The sort is stable, so equal keys keep their insertion order.
        Collections.sort(personList, Comparator.comparing(
                (ContactPersonInfo p) -> p.getFullpinyin() == null ? "" : p.getFullpinyin(),
                String.CASE_INSENSITIVE_ORDER));
    }

    @Override
    public int compareTo(ContactPersonGroup other) {
        // Plain String order, so the "#" head sorts before the letters; headPinyin must not be
        // null.
        return headPinyin.compareTo(other.headPinyin);
    }
}
