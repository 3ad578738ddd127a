/*
 * Checks that groupByPinyin buckets people by the first letter of their full pinyin, ignoring
 * case, and sorts people within each bucket. People without pinyin go under "#" ahead of the
 * letters. It also checks that flattenPersons returns all people as one list in group order.
 */
package app.contacts;

import static org.junit.Assert.assertEquals;

import com.chaoxing.study.contacts.ContactPersonGroup;
import com.chaoxing.study.contacts.ContactPersonInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ContactGroupUtilsTest {

    private static ContactPersonInfo person(String name, String pinyin) {
        ContactPersonInfo p = new ContactPersonInfo();
        p.setName(name);
        p.setFullpinyin(pinyin);
        return p;
    }

    @Test
    public void groupsByPinyinHeadInOrderAndFlattensBack() {
        // "bai" and "Bo" share the "B" group, and within "Z" the name with "zhang" comes before
        // "zhou" although "zhou" was passed first.
        ArrayList<ContactPersonGroup> groups = ContactGroupUtils.groupByPinyin(Arrays.asList(
                person("Zhou", "zhou"), person("Bai", "bai"), person("Nobody", null),
                person("Zhang", "zhang"), person("Bo", "Bo")));

        List<String> heads = new ArrayList<>();
        for (ContactPersonGroup g : groups) heads.add(g.getHeadPinyin());
        assertEquals(Arrays.asList("#", "B", "Z"), heads);

        List<String> names = new ArrayList<>();
        for (ContactPersonInfo p : ContactGroupUtils.flattenPersons(groups)) names.add(p.getName());
        assertEquals(Arrays.asList("Nobody", "Bai", "Bo", "Zhang", "Zhou"), names);
        // A null group list flattens to an empty list rather than null.
        assertEquals(0, ContactGroupUtils.flattenPersons(null).size());
    }
}
