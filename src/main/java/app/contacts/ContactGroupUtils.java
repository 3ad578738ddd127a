/*
 * Groups contacts under their head pinyin, sorts each group and then the list of groups. It can
 * also flatten groups back into one person list in group order. Each person's group is found by a
 * linear search, so the cost grows with persons times groups.
 */
package app.contacts;

import com.chaoxing.study.contacts.ContactPersonGroup;
import com.chaoxing.study.contacts.ContactPersonInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactGroupUtils {

    /**
     * 按拼音首字母优先原则排列用户
     */
    public static ArrayList<ContactPersonGroup> groupByPinyin(List<ContactPersonInfo> rawPersonInfo) {
        ArrayList<ContactPersonGroup> groupList = new ArrayList<>();
        for (ContactPersonInfo person : rawPersonInfo) {
            // head becomes the receiver of equals in findGroupByHead. A null head therefore throws
            // NullPointerException as soon as at least one group exists.
            String head = person.getHeadPinyin();
            // 判断当前的head是否已经存在
            ContactPersonGroup theGroup = findGroupByHead(groupList, head);
            if (theGroup == null) {
                theGroup = new ContactPersonGroup(head);
                groupList.add(theGroup);
            }
            theGroup.addPersonInfo(person);
        }
        // 对每个组中的用户进行排序
        for (ContactPersonGroup group : groupList) {
            group.sortPersonInfo();
        }

        // 对组列表进行排序
        Collections.sort(groupList);
        return groupList;

    }

    /**
     * 根据指定的头获取对应的逻辑组实例
     */
    public static ContactPersonGroup findGroupByHead(
            ArrayList<ContactPersonGroup> groupList, String head) {
        // Returns the first group whose head equals head exactly, or null. groupByPinyin creates a
        // group only when none is found, so heads stay unique.
        ContactPersonGroup result = null;
        for (ContactPersonGroup group : groupList) {
            if (head.equals(group.getHeadPinyin())) {
                result = group;
                break;
            }
        }
        return result;
    }

    public static List<ContactPersonInfo> flattenPersons(ArrayList<ContactPersonGroup> groups) {
        List<ContactPersonInfo> list = new ArrayList<>();
        // A null group list yields an empty list rather than an exception.
        if (groups == null) {
            return list;
        }
        for (ContactPersonGroup group : groups) {
            List<ContactPersonInfo> contactPersonInfos = group.getPersonList();
            for (ContactPersonInfo info : contactPersonInfos) {
                list.add(info);
            }
        }
        return list;
    }
}
