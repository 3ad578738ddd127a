package app.todo.schedule.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import app.core.common.net.RetrofitClient;
import study.util.PrefsUtil;
import todo.server.TodoServer;

import com.chaoxing.mobile.mobileoa.schedule.ScheduleInfo;
import com.chaoxing.mobile.mobileoa.schedule.ScheduleLabelInfo;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScheduleSyncTest {

    private Context context;
    private TodoServer server;
    private ScheduleDbHelper db;
    /**
     * Callback outcomes in arrival order, so a test can check both their count and their order.
     */
    private final List<String> events = new ArrayList<>();
    private final TodoSyncCallback callback = new TodoSyncCallback() {
        @Override
        public void onSuccess() {
            events.add("success");
        }

        @Override
        public void onError() {
            events.add("error");
        }
    };

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        db = ScheduleDbHelper.getInstance(context);
        server = TodoServer.start();
        // Set only after the server has started so its base URL is known. tearDown clears it so no
        // test inherits another test's server.
        System.setProperty(RetrofitClient.SERVER_SETTING, server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(RetrofitClient.SERVER_SETTING);
    }

    /** Waits for the requests in flight and their callbacks, then runs what they posted. */
    static void await() throws InterruptedException {
        Dispatcher dispatcher = RetrofitClient.httpClient.dispatcher();
        // After the 10-second limit the loop gives up with calls still open. A stuck request then
        // shows up as a failed assertion rather than a hung test.
        long end = System.currentTimeMillis() + 10000;
        while (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // Robolectric runs work posted to the main looper only when the looper is idled. Without
        // this line the sync callbacks would not have run before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ScheduleInfo newTodo(String title, String label) {
        ScheduleInfo todo = new ScheduleInfo();
        todo.setAccount("a");
        todo.setTitle(title);
        todo.setLable(label);
        return ScheduleDataManager.getInstance(context).addSchedule(context, todo);
    }

    private ScheduleLabelInfo newLabel(String name) {
        ScheduleLabelInfo label = new ScheduleLabelInfo();
        label.setAccount("a");
        label.setLabelname(name);
        db.insertLabel(label);
        // Reading the label back by name and account gives an object with its local cid, which
        // insertLabel's argument is not relied on to hold.
        return db.getLabel(name, "a");
    }

    /** A label the server knows, with its id stored. */
    private ScheduleLabelInfo syncedLabel(String name) throws InterruptedException {
        List<Integer> ids = new ArrayList<>();
        // The listener receives the server's id for the label. ids::add keeps it so the assertion
        // below can compare it with the sid stored in the row.
        ScheduleSync.addLabel(context, newLabel(name), ids::add);
        await();
        ScheduleLabelInfo label = db.getLabel(name, "a");
        assertEquals(label.getSid(), (int) ids.get(0));
        return label;
    }

    @Test
    public void addUpdateAndDeleteATodo() throws Exception {
        ScheduleInfo todo = newTodo("Buy milk", "");
        assertEquals(1, db.getState(todo.getCid()));
        ScheduleSync.addTodo(context, todo);
        await();
        assertEquals(0, db.getState(todo.getCid()));
        ScheduleInfo stored = db.queryByLabelName("", "a").get(0);
        assertTrue(stored.getSid() > 0);

        stored.setTitle("Buy oat milk");
        ScheduleDataManager.getInstance(context).updateSchedule(stored);
        // Marks the row as changed (2) by hand. The update is expected to bring it back to 0 once
        // the server accepts it.
        db.updateState(stored.getCid(), 2);
        ScheduleSync.updateTodo(context, stored);
        await();
        assertEquals(0, db.getState(stored.getCid()));

        ScheduleSync.deleteTodo(context, stored);
        await();
        assertEquals(-1, db.getState(stored.getCid()));

        ScheduleInfo local = newTodo("Never sent", "");
        ScheduleSync.deleteTodo(context, local);
        assertEquals(-1, db.getState(local.getCid()));
    }

    @Test
    public void anUpdateTheServerRefusesStaysPending() throws Exception {
        ScheduleInfo todo = newTodo("Unknown to the server", "");
        // The freshly started server has never issued sid 999, so it refuses the update and the
        // row must stay in state 2.
        todo.setSid(999);
        db.updateSid(todo.getCid(), 999);
        db.updateState(todo.getCid(), 2);
        ScheduleSync.updateTodo(context, todo);
        await();
        assertEquals(2, db.getState(todo.getCid()));
    }

    @Test
    public void addLabelStoresTheServerIdAndTellsTheListener() throws Exception {
        ScheduleLabelInfo label = syncedLabel("Work");
        assertTrue(label.getSid() > 0);
        assertEquals(0, db.getDoType(label.getCid()));
    }

    @Test
    public void deleteLabelOfANeverSyncedLabelIsLocal() {
        ScheduleLabelInfo label = newLabel("Draft");
        ScheduleInfo todo = newTodo("Labelled", "Draft");
        // true means the delete was completed locally with nothing sent. The online test below
        // gets false because there the outcome waits for the server.
        assertTrue(ScheduleSync.deleteLabel(context, label));
        assertFalse(db.existsLabel("a", "Draft"));
        assertEquals("", db.getTodoBySid(0).getLable());
        assertEquals(1, db.getState(todo.getCid()));
    }

    @Test
    public void deleteLabelOfflineMarksItsSyncedTodosChanged() throws Exception {
        ScheduleLabelInfo label = syncedLabel("Home");
        ScheduleInfo todo = newTodo("Clean", "Home");
        db.updateState(todo.getCid(), 0);
        // A null active network makes the device look offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        assertTrue(ScheduleSync.deleteLabel(context, label));
        assertEquals(2, db.getState(todo.getCid()));
        assertEquals(3, db.getDoType(label.getCid()));
    }

    @Test
    public void deleteLabelOnlineRemovesItWhenTheServerAgrees() throws Exception {
        ScheduleLabelInfo label = syncedLabel("Trip");
        ScheduleInfo todo = newTodo("Pack", "Trip");
        ScheduleSync.addTodo(context, todo);
        await();

        // false here: the label is only removed after the server's reply is handled during await.
        assertFalse(ScheduleSync.deleteLabel(context, label));
        await();
        assertFalse(db.existsLabel("a", "Trip"));
        assertEquals(0, db.getState(todo.getCid()));
        assertTrue(db.queryByLabelName("Trip", "a").isEmpty());
    }

    @Test
    public void pushesStoreServerIdsAndLeaveNothingPending() throws Exception {
        ScheduleInfo first = newTodo("One", "");
        newTodo("Two", "");
        ScheduleLabelInfo label = newLabel("Later");
        // Each push sends only pending rows and reports to the callback once, giving two "success"
        // events.
        ScheduleSync.pushTodos(context, "a", callback);
        ScheduleSync.pushLabels(context, "a", callback);
        await();

        // queryTodos and queryLabels list pending rows, so empty lists mean the server
        // acknowledged everything.
        assertTrue(db.queryTodos("a").isEmpty());
        assertTrue(db.queryLabels("a").isEmpty());
        assertTrue(db.queryByLabelName("", "a").get(0).getSid() > 0);
        assertNotEquals(db.queryByLabelName("", "a").get(0).getSid(), db.queryByLabelName("", "a").get(1).getSid());
        assertTrue(db.getLabel("Later", "a").getSid() > 0);
        assertEquals(0, db.getState(first.getCid()));
        assertEquals(List.of("success", "success"), events);

        // With nothing pending, each push reports success straight away. The events grow without
        // await, so no request is sent.
        ScheduleSync.pushTodos(context, "a", callback);
        ScheduleSync.pushLabels(context, "a", callback);
        assertEquals(List.of("success", "success", "success", "success"), events);
        assertEquals(0, db.getDoType(label.getCid()));
    }

    /** Points the requests at a MockWebServer that gives the answers queued on it. */
    private MockWebServer mockServer() throws Exception {
        MockWebServer web = new MockWebServer();
        // Port 0 lets the system pick a free port. The property overrides the one set in setUp
        // until tearDown clears it.
        web.start(InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty(RetrofitClient.SERVER_SETTING, web.url("/").toString());
        return web;
    }

    @Test
    public void aPushReplyThatOmitsARowLeavesItPending() throws Exception {
        MockWebServer web = mockServer();
        ScheduleInfo answered = newTodo("One", "");
        ScheduleInfo omitted = newTodo("Two", "");
        web.enqueue(new MockResponse().setBody("{\"result\":1,\"data\":\"[{\\\"id\\\":50,\\\"cId\\\":"
                + answered.getCid() + "}]\"}"));
        ScheduleSync.pushTodos(context, "a", callback);
        await();
        web.shutdown();

        // The batch still counts as a success, the answered row becomes synced with sid 50, and
        // the omitted row stays in state 1 for a later push.
        assertEquals(List.of("success"), events);
        assertEquals(0, db.getState(answered.getCid()));
        assertEquals(50, db.getTodoBySid(50).getSid());
        assertEquals(1, db.getState(omitted.getCid()));
    }

    @Test
    public void everyFailedPushOrPullReachesTheCallback() throws Exception {
        MockWebServer web = mockServer();
        newTodo("Pending", "");
        newLabel("Pending");
        // Six failures in turn, each of which must yield exactly one "error": HTTP 500, result 2,
        // data that is not JSON, an empty body, result 0 with an error message, and a server that
        // has been shut down.
        web.enqueue(new MockResponse().setResponseCode(500));
        ScheduleSync.pullData(context, "a", callback);
        await();
        web.enqueue(new MockResponse().setBody("{\"result\":2}"));
        ScheduleSync.pullData(context, "a", callback);
        await();
        web.enqueue(new MockResponse().setBody("{\"result\":1,\"data\":\"not json\"}"));
        ScheduleSync.pullData(context, "a", callback);
        await();
        web.enqueue(new MockResponse().setBody(""));
        ScheduleSync.pushTodos(context, "a", callback);
        await();
        web.enqueue(new MockResponse().setBody("{\"result\":0,\"errorMsg\":\"refused\"}"));
        ScheduleSync.pushLabels(context, "a", callback);
        await();
        web.shutdown();
        ScheduleSync.pushLabels(context, "a", callback);
        await();

        assertEquals(Collections.nCopies(6, "error"), events);
        assertEquals(1, db.queryTodos("a").size());
        // The pull flag keeps its default of "0" because no pull succeeded.
        assertEquals("0", PrefsUtil.getString(context, "a-SchedulePullFlag", "0"));
    }

    @Test
    public void pullDataBringsTheServersRowsIntoAnEmptyStore() throws Exception {
        syncedLabel("Work");
        ScheduleSync.addTodo(context, newTodo("Report", "Work"));
        await();
        // Emptying both tables leaves the server as the only source, so every row present after
        // the pull came from it.
        db.getWritableDatabase().delete(ScheduleDbHelper.TODO, null, null);
        db.getWritableDatabase().delete(ScheduleDbHelper.LABEL, null, null);

        ScheduleSync.pullData(context, "a", callback);
        await();

        assertEquals(List.of("success"), events);
        ScheduleInfo pulled = db.queryByLabelName("Work", "a").get(0);
        assertEquals("Report", pulled.getTitle());
        assertTrue(pulled.getSid() > 0);
        assertEquals(0, pulled.getDoType());
        assertTrue(db.getLabel("Work", "a").getSid() > 0);
        assertEquals(0, db.getLabel("Work", "a").getDoType());
        // Only a successful pull changes the stored flag away from "0".
        assertNotEquals("0", PrefsUtil.getString(context, "a-SchedulePullFlag", "0"));

        // With the server stopped, the next pull reports an error after the earlier success.
        server.stop();
        ScheduleSync.pullData(context, "a", callback);
        await();
        assertEquals(List.of("success", "error"), events);
    }
}
