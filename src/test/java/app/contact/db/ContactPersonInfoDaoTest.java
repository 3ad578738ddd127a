/*
 * Tests the contact person DAO against the real database. It covers batch and single inserts, and
 * keyword searches over name, pinyin, alias and phone. It also covers rows grouped by uid by their
 * cata values, alias lookups that also read a PersonInGroup table, background loading into
 * ContactCache, and the event posted when a profile is saved. setUp resets the DAO and
 * ContactCache singletons. Several tests reset the cache again partway through, so that a lookup
 * has to read the database instead of a cached value. Rows written by upsertPerson and saveProfile
 * carry cata 8, and inserting the same uid under another cata removes that row.
 */
package app.contact.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import app.base.dao.DbHelper;
import app.contacts.ContactCache;
import app.core.contact.store.event.ContactInfoEvent;
import base.task.LoadCallback;

import com.chaoxing.mobile.group.UserProfile;
import com.chaoxing.study.contacts.ContactPersonInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactPersonInfoDaoTest {

    private Context context;
    private ContactPersonInfoDao dao;

    @Before
    public void setUp() {
        ContactPersonInfoDao.instance = null;
        ContactCache.instance = null;
        context = RuntimeEnvironment.getApplication();
        dao = ContactPersonInfoDao.getInstance(context);
    }

    /**
     * Builds a person whose puid is "p" plus the uid and whose simple pinyin is the first letter
     * of the full pinyin, e.g. "li ming" gives "l"; a null pinyin leaves both null.
     */
    static ContactPersonInfo person(String uid, String name, String pinyin, int cata) {
        ContactPersonInfo p = new ContactPersonInfo();
        p.setUid(uid);
        p.setPuid("p" + uid);
        p.setName(name);
        p.setFullpinyin(pinyin);
        p.setSimplepinyin(pinyin == null ? null : pinyin.substring(0, 1));
        p.setCata(cata);
        return p;
    }

    private List<String> uids(List<ContactPersonInfo> list) {
        List<String> uids = new ArrayList<>();
        for (ContactPersonInfo p : list) uids.add(p.getUid());
        return uids;
    }

    @Test
    public void storesPeopleAndFindsThemByKeyword() {
        ContactPersonInfo li = person("1", "Li Ming", "li ming", 1);
        li.setPhone("13900001234");
        li.setEmail("ming@example.org");
        ContactPersonInfo wang = person("2", "Wang", "wang", 1);
        wang.setAlias("Boss");
        assertTrue(dao.insertAll(Arrays.asList(li, wang)));

        // "liming" finds the row stored with the spaced pinyin, and lower-case "boss" finds the
        // alias "Boss".
        assertEquals(Arrays.asList("1"), uids(dao.searchByKeyword("liming")));
        assertEquals(Arrays.asList("2"), uids(dao.searchByKeyword("boss")));
        // searchContacts finds uid "1" by the first five digits of its phone number.
        assertEquals(Arrays.asList("1"), uids(dao.searchContacts("13900")));
        // Phone and email are searched only past three characters.
        assertTrue(dao.searchByKeyword("139").isEmpty());
        // With true the search keeps to the contact categories, where both rows have cata 1; with
        // false it finds nothing.
        assertEquals(Arrays.asList("1"), uids(dao.searchByKeywordAndType("ming", true)));
        assertTrue(dao.searchByKeywordAndType("ming", false).isEmpty());
        assertEquals("Wang", dao.getByPuid("p2").getName());
        assertEquals(2, dao.countByType(true));
        assertEquals(2, dao.getContacts(true).size());
        // The uid containing a quote matches nothing and causes no error, so only the two stored
        // people return.
        assertEquals(2, dao.getByUids(Arrays.asList("1", "2", "o'k")).size());
    }

    @Test
    public void searchDistinctContactsGivesOneRowPerUidWithTheSmallestCata() {
        // uid "1" is stored twice, under cata 17 and cata 16.
        dao.insertAll(Arrays.asList(person("1", "Zhao", "zhao", 17), person("1", "Zhao", "zhao", 16),
                person("2", "Zhou", "zhou", 1), person("3", "Zhang", "zhang", 2)));
        // Of the three uids whose pinyin starts with "zh", only "2" and "1" come back, in that
        // order, and uid "1" appears once, carrying the smaller cata 16.
        List<ContactPersonInfo> found = dao.searchDistinctContacts("zh");
        assertEquals(Arrays.asList("2", "1"), uids(found));
        assertEquals(16, found.get(1).getCata());
        assertEquals(Arrays.asList("1"), uids(dao.searchDistinctContacts("zhao")));
        // After the alias update, both the whole alias word and its first two letters find uid
        // "2".
        assertTrue(dao.updateAliasByUid("2", "Head of maths"));
        assertEquals(Arrays.asList("2"), uids(dao.searchDistinctContacts("maths")));
        assertEquals(Arrays.asList("2"), uids(dao.searchDistinctContacts("ma")));
    }

    @Test
    public void queryGroupedSumsFriendAndGroupCata() {
        // uid "1" is stored under cata 2 and 4, uid "2" under cata 8.
        dao.insertAll(Arrays.asList(person("1", "Sun", "sun", 2), person("1", "Sun", "sun", 4),
                person("2", "Hu", "hu", 8)));
        // The friend query groups by uid and sums cata, so uid "1" comes back as one row with 2 +
        // 4 = 6, and the cata 8 row is not included; countByType(false) still counts two rows.
        List<ContactPersonInfo> friends = dao.getContacts(false);
        assertEquals(1, friends.size());
        assertEquals(6, friends.get(0).getCata());
        assertEquals(2, dao.countByType(false));
        assertEquals(1, dao.getAllContacts().size());
    }

    @Test
    public void insertAllDropsCataEightRowsOfItsUids() {
        // For a uid with no row yet, upsertPerson writes one with cata 8.
        assertTrue(dao.upsertPerson("Ma", "9", "pic"));
        assertEquals(8, dao.getByUidAndCata("9", 8).getCata());
        // Inserting the same uid under cata 1 deletes its cata 8 row, leaving one cata 1 row.
        dao.insertAll(Arrays.asList(person("9", "Ma", "ma", 1)));
        assertNull(dao.getByUidAndCata("9", 8));
        assertEquals(1, dao.getByCata(1).size());
    }

    @Test
    public void saveAllKeepsStoredStatusAndCata() {
        // uid "5" gets a cata 2 row with status 3 and a cata 1 row; uid "6" exists only as a cata
        // 8 row.
        ContactPersonInfo stored = person("5", "Old", "old", 2);
        stored.setStatus(3);
        dao.insert(stored);
        dao.insert(person("5", "Old", "old", 1));
        dao.upsertPerson("Stub", "6", null);

        ContactPersonInfo changed = person("5", "New", "new", 2);
        changed.setStatus(0);
        // saveAll updates the matching uid and cata row but keeps its stored status 3 over the
        // incoming 0, and for uid "6" the new cata 1 row replaces the cata 8 one.
        assertTrue(dao.saveAll(Arrays.asList(changed, person("6", "Six", "six", 1))));

        ContactPersonInfo read = dao.getByUidAndCata("5", 2);
        assertEquals("New", read.getName());
        assertEquals(3, read.getStatus());
        // The uid's row of another cata is not overwritten.
        assertEquals("Old", dao.getByUidAndCata("5", 1).getName());
        assertNull(dao.getByUidAndCata("6", 8));
        assertEquals("Six", dao.getByUidAndCata("6", 1).getName());
    }

    @Test
    public void aliasLookupsReadPersonInGroupFirst() {
        dao.insert(person("7", "Qian", "qian", 1));
        assertTrue(dao.updateAliasByUid("7", "Q"));
        // Clearing the cache makes the next read come from the database, which shows that
        // updateAliasByUid wrote the alias there.
        ContactCache.instance = null;
        assertEquals("Q", dao.getAliasByUid("7"));

        // A PersonInGroup row for the same puid is inserted with raw SQL; the lookup then returns
        // its alias instead of the contact's own "Q".
        DbHelper.getInstance(context).getWriteDb()
                .execSQL("insert into PersonInGroup (puid, alias) values ('p7', 'Group alias')");
        ContactCache.instance = null;
        assertEquals("Group alias", dao.getAliasByPuid("p7"));
        // Because lookups read PersonInGroup first, getting "Both" back after a cache reset shows
        // that the update reached that table as well.
        assertTrue(dao.updateAliasByPuid("p7", "Both"));
        ContactCache.instance = null;
        assertEquals("Both", dao.getAliasByPuid("p7"));
    }

    @Test
    public void loadByUidsCachesStoredPeopleNotYetCached() {
        dao.insertAll(Arrays.asList(person("1", "One", "one", 1), person("2", "Two", "two", 1)));
        ContactCache.instance = null;
        // uid "2" is already cached under another name, so only uid "1" has to be loaded.
        ContactCache.getInstance().put(person("2", "Cached", "cached", 1));
        // The list must be mutable, because loadByUids removes the uids that are already cached,
        // leaving only "1".
        List<String> uids = new ArrayList<>(Arrays.asList("1", "2"));
        List<Object> done = new ArrayList<>();
        // Runnable::run executes the load on the calling thread, and idling the main looper then
        // delivers onPostExecute once.
        dao.loadByUids(uids, new LoadCallback() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onPostExecute(Object result) {
                done.add("done");
            }

            @Override
            public void onUpdateProgress(int progress) {
            }
        }, Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("1"), uids);
        // The cached name for "2" is not overwritten by the database row, and uid "1" is no longer
        // marked as loading.
        assertEquals("One", ContactCache.getInstance().getByUid("1").getName());
        assertEquals("Cached", ContactCache.getInstance().getByUid("2").getName());
        assertFalse(ContactCache.getInstance().isLoading("1"));
        assertEquals(1, done.size());
    }

    /**
     * Subscriber for the default EventBus that keeps the last ContactInfoEvent it receives.
     */
    public static class EventCatcher {
        ContactInfoEvent event;

        @Subscribe
        public void onEvent(ContactInfoEvent event) {
            this.event = event;
        }
    }

    @Test
    public void saveProfilePostsTheStoredPerson() {
        EventCatcher catcher = new EventCatcher();
        // Unregistering in finally keeps the catcher from receiving events from later tests even
        // if an assertion fails.
        EventBus.getDefault().register(catcher);
        try {
            UserProfile profile = new UserProfile();
            profile.setUid("11");
            profile.setName("Profile");
            assertTrue(dao.saveProfile(profile));
            // The saved profile becomes a cata 8 person, and the event carries the same object
            // that was put into ContactCache.
            assertEquals(8, catcher.event.contactInfo.getCata());
            assertSame(catcher.event.contactInfo, ContactCache.getInstance().getByUid("11"));
        } finally {
            EventBus.getDefault().unregister(catcher);
        }
    }
}
