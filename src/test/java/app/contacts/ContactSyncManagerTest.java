/*
 * Drives ContactSyncManager end to end against a local ContactsServer that serves DATA. setUp
 * resets the DAO and cache singletons, starts the server, and sets the "contacts.server" property
 * before building the manager; tearDown stops the server and clears the property. Sync work runs
 * on ContactSyncManager.executor and its callbacks run on the main looper. Each test therefore
 * calls drain after starting a sync, before it reads the manager's stores, the "contactVersion"
 * and department MD5 preferences, or results.
 */
package app.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.contact.db.ContactDepartmentDao;
import app.contact.db.ContactPersonInfoDao;
import app.contact.db.MultipleUnitsDao;
import base.task.LoadCallback;
import base.util.NetworkUtil;
import contacts.server.ContactsServer;
import study.util.PrefsUtil;

import com.chaoxing.study.contacts.ContactPersonInfo;
import com.fanzhou.to.TMsg;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactSyncManagerTest {

    /**
     * The payload holds three departments in all, one custom and one per unit, and three people:
     * uid 1 among unit 100's users, uid 2 among its deptUsers with a deptID, and uid 3 in unit
     * 200.
     */
    static final String DATA = "{\"departments\":[{\"id\":\"d1\",\"name\":\"My group\",\"level\":1,\"custom\":1,\"pid\":\"-1\"}],"
            + "\"units\":[{\"fid\":\"100\",\"name\":\"North\"},{\"fid\":\"200\",\"name\":\"South\"}],"
            + "\"unitDepartments\":{\"100\":[{\"id\":\"100-1\",\"name\":\"Math\",\"level\":1,\"pid\":\"-1\",\"fid\":\"100\"}],"
            + "\"200\":[{\"id\":\"200-1\",\"name\":\"Art\",\"level\":1,\"pid\":\"-1\",\"fid\":\"200\"}]},"
            + "\"unitPersons\":{\"100\":{\"users\":[{\"uid\":\"1\",\"name\":\"Li\",\"fid\":\"100\"}],"
            + "\"deptUsers\":[{\"uid\":\"2\",\"name\":\"Wu\",\"fid\":\"100\",\"deptID\":\"100-1\"}]},"
            + "\"200\":{\"users\":[{\"uid\":\"3\",\"name\":\"Zhao\",\"fid\":\"200\"}]}}}";

    private Context context;
    private ContactsServer server;
    private ContactSyncManager manager;
    /**
     * Keeps each onPostExecute result in order, so results.get(n) is the outcome of the nth sync
     * started in a test.
     */
    private final List<Object> results = new ArrayList<>();
    private final LoadCallback callback = new LoadCallback() {
        @Override
        public void onPreExecute() {
        }

        @Override
        public void onPostExecute(Object result) {
            results.add(result);
        }

        @Override
        public void onUpdateProgress(int progress) {
        }
    };

    @Before
    public void setUp() throws Exception {
        ContactDepartmentDao.instance = null;
        ContactPersonInfoDao.instance = null;
        MultipleUnitsDao.instance = null;
        ContactCache.instance = null;
        context = RuntimeEnvironment.getApplication();
        server = ContactsServer.start(DATA);
        System.setProperty("contacts.server", server.baseUrl());
        manager = new ContactSyncManager(context);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("contacts.server");
    }

    /** Waits for the sync tasks, and for those they start, then runs their callbacks. */
    static void drain() throws Exception {
        // A marker queued on the executor finishes after the work already ahead of it when tasks
        // run in order. Idling the main looper then delivers the posted callbacks, and three
        // rounds allow for callbacks that queue more work. get throws after 20 seconds, so the
        // test fails rather than hanging.
        for (int i = 0; i < 3; i++) {
            FutureTask<Void> marker = new FutureTask<>(() -> null);
            ContactSyncManager.executor.execute(marker);
            marker.get(20, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Lists one unit's people as "uid:cata", e.g. "2:17" for the department member of unit 100.
     */
    private List<String> uidsOfUnit(String fid) {
        List<String> uids = new ArrayList<>();
        for (ContactPersonInfo p : manager.personStore.getAll()) {
            if (fid.equals(p.getFid())) uids.add(p.getUid() + ":" + p.getCata());
        }
        return uids;
    }

    private void fullSync() throws Exception {
        manager.syncContacts(callback);
        drain();
    }

    @Test
    public void fullSyncFillsTheStoresFromTheServer() throws Exception {
        fullSync();

        // Result 1 marks success, and the stores then hold all three departments and both units.
        // Unit-level users get cata 1 and department users get cata 17. contactVersion becomes 3,
        // and the MD5 preference holds a 32-character digest.
        assertEquals(1, ((TMsg<?>) results.get(0)).getResult());
        assertEquals(3, manager.cacheStore.getAllDepartments().size());
        assertEquals(2, manager.groupStore.getAllMultipleUnits().size());
        assertEquals(List.of("1:1", "2:17"), uidsOfUnit("100"));
        assertEquals(List.of("3:1"), uidsOfUnit("200"));
        assertEquals(3, PrefsUtil.getInt(context, "contactVersion", 0));
        assertEquals(32, PrefsUtil.getString(context, ContactSyncManager.DEPT_MD5_KEY, "").length());
    }

    @Test
    public void validateCacheSyncsOnlyWhileTheCacheIsMissing() throws Exception {
        // With empty stores the first call syncs; the second finds a filled cache and ignores the
        // added unit "300".
        manager.validateCache();
        drain();
        assertEquals(2, manager.groupStore.getAllMultipleUnits().size());

        server.setData(DATA.replace("{\"fid\":\"200\",\"name\":\"South\"}",
                "{\"fid\":\"200\",\"name\":\"South\"},{\"fid\":\"300\",\"name\":\"East\"}"));
        manager.validateCache();
        drain();
        assertEquals(2, manager.groupStore.getAllMultipleUnits().size());

        // Changing the stored contactVersion from 3 to 2 makes the next validateCache sync again,
        // which picks up the third unit.
        PrefsUtil.putInt(context, "contactVersion", 2);
        manager.validateCache();
        drain();
        assertEquals(3, manager.groupStore.getAllMultipleUnits().size());
    }

    @Test
    public void refreshKeepsTheOldCacheWhenTheDepartmentRequestFails() throws Exception {
        fullSync();
        // With the server stopped, the department request fails, the callback receives null, and
        // the stores keep their earlier contents.
        server.stop();
        manager.refreshContacts(false, callback);
        drain();

        assertNull(results.get(1));
        assertEquals(3, manager.cacheStore.getAllDepartments().size());
        assertEquals(2, manager.groupStore.getAllMultipleUnits().size());
    }

    @Test
    public void syncSingleUnitReplacesThatUnitsPeople() throws Exception {
        fullSync();
        String oldMcode = PrefsUtil.getString(context, ContactSyncManager.DEPT_MD5_KEY, "");
        // Replaces unit 200's only person, uid 3, with uid 4.
        server.setData(DATA.replace("{\"uid\":\"3\",\"name\":\"Zhao\"", "{\"uid\":\"4\",\"name\":\"Qian\""));
        manager.syncUnitContacts(callback, "200");
        drain();

        // Only unit 200's people change; unit 100 keeps its rows, unit 200 keeps its one
        // department, and the department MD5 changes.
        assertEquals(1, ((TMsg<?>) results.get(1)).getResult());
        assertEquals(List.of("4:1"), uidsOfUnit("200"));
        assertEquals(List.of("1:1", "2:17"), uidsOfUnit("100"));
        assertEquals(1, manager.cacheStore.getDepartmentsByFid(true, "200").size());
        assertTrue(!oldMcode.equals(PrefsUtil.getString(context, ContactSyncManager.DEPT_MD5_KEY, "")));
    }

    @Test
    public void aPersonRequestThatThrowsChangesNoPeople() throws Exception {
        fullSync();
        String mcode = PrefsUtil.getString(context, ContactSyncManager.DEPT_MD5_KEY, "");
        // The proxy passes every request on to the real server through NetworkUtil, except unit
        // 200's people request, which is dropped after being read so that the request fails.
        MockWebServer web = new MockWebServer();
        web.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/apis/contacts/unitPersons?fid=200&")) {
                    return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
                }
                return new MockResponse().setBody(NetworkUtil.get(server.baseUrl() + request.getPath()));
            }
        });
        web.start(InetAddress.getByName("127.0.0.1"), 0);
        // Pointing the property at the proxy reroutes the requests the existing manager makes from
        // here on.
        System.setProperty("contacts.server", "http://127.0.0.1:" + web.getPort());
        try {
            // The unit's departments load, its people do not: its old people and mcode stay.
            manager.syncUnitContacts(callback, "200");
            drain();
            assertEquals(List.of("3:1"), uidsOfUnit("200"));
            assertEquals(mcode, PrefsUtil.getString(context, ContactSyncManager.DEPT_MD5_KEY, ""));

            // The first unit's people are stored once, and the failure reaches the callback.
            fullSync();
            // Unit 200's old row "3:1" is gone even though its new people never arrived, and
            // result 0 marks the failed sync.
            assertEquals(List.of("1:1", "2:17"), uidsOfUnit("100"));
            assertTrue(uidsOfUnit("200").isEmpty());
            assertEquals(0, ((TMsg<?>) results.get(2)).getResult());
        } finally {
            web.shutdown();
        }
    }
}
