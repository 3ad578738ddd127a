/*
 * Checks the network helpers against a MockWebServer on 127.0.0.1. The tests cover TMsgFetcher's
 * list fetch and its error messages, UnitDataLoadTask's form POST and JSON parsing,
 * SimpleContactsTask's raw GET, and the SortOptions label resources. The shared callback records
 * "pre", each result and each progress value into results in call order. Each task is started with
 * execute and awaited with get, and then the main looper is idled so onPostExecute runs before
 * results is read.
 */
package app.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import base.task.LoadCallback;

import com.chaoxing.study.contacts.MultipleUnitsInfo;
import com.chaoxing.study.contacts.R;
import com.fanzhou.to.TMsg;
import com.fanzhou.to.TMsgList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactsRequestsTest {

    private Context context;
    private MockWebServer web;
    private final List<Object> results = new ArrayList<>();
    private final LoadCallback callback = new LoadCallback() {
        @Override
        public void onPreExecute() {
            results.add("pre");
        }

        @Override
        public void onPostExecute(Object result) {
            results.add(result);
        }

        @Override
        public void onUpdateProgress(int progress) {
            results.add(progress);
        }
    };

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        web = new MockWebServer();
        // Port 0 lets the system pick a free port, and web.url builds request URLs on it.
        web.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void tearDown() throws Exception {
        web.shutdown();
    }

    @Test
    public void fetchListParsesAGoodBodyAndReportsEachFailure() throws Exception {
        // In none of these cases does fetchList throw: each failure comes back as result 0, with
        // an error message that depends on the kind of failure.
        TMsgFetcher<MultipleUnitsInfo> fetcher = new TMsgFetcher<>(context);
        web.enqueue(new MockResponse().setBody("{\"result\":1,\"msg\":[{\"fid\":\"7\",\"name\":\"U\"}]}"));
        TMsgList<MultipleUnitsInfo> good = fetcher.fetchList(web.url("/units").toString(), MultipleUnitsInfo.class);
        assertEquals(1, good.getResult());
        assertEquals("7", good.getMsg().get(0).getFid());

        // An empty URL fails before any request is made and reports the URL-empty message.
        TMsgList<MultipleUnitsInfo> empty = fetcher.fetchList("", MultipleUnitsInfo.class);
        assertEquals(0, empty.getResult());
        assertEquals(context.getString(R.string.exception_url_is_empty), empty.getErrorMsg());

        // A body that is not JSON reports the JSON-syntax message.
        web.enqueue(new MockResponse().setBody("<html>not json"));
        TMsgList<MultipleUnitsInfo> bad = fetcher.fetchList(web.url("/units").toString(), MultipleUnitsInfo.class);
        assertEquals(0, bad.getResult());
        assertEquals(context.getString(R.string.exception_json_syntax), bad.getErrorMsg());

        String closed = web.url("/units").toString();
        // After shutdown the connection itself fails, giving a message that differs from the JSON
        // one.
        web.shutdown();
        TMsgList<MultipleUnitsInfo> offline = fetcher.fetchList(closed, MultipleUnitsInfo.class);
        assertEquals(0, offline.getResult());
        assertNotNull(offline.getErrorMsg());
        assertNotEquals(bad.getErrorMsg(), offline.getErrorMsg());
    }

    @Test
    public void unitDataLoadTaskPostsThePairsAndParsesTheAnswer() throws Exception {
        web.enqueue(new MockResponse().setBody("{\"result\":1,\"msg\":\"saved\"}"));
        UnitDataLoadTask task = new UnitDataLoadTask();
        task.setListener(callback);
        // The name/value pairs go out as a URL-encoded form body, so the space in the value
        // becomes "+".
        task.execute(web.url("/save").toString(), List.of(new BasicNameValuePair("name", "Li Ming")));
        task.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        // Calling onProgressUpdate directly shows that a progress value reaches the listener
        // unchanged.
        task.onProgressUpdate(40);

        RecordedRequest request = web.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("name=Li+Ming", request.getBody().readUtf8());
        assertEquals("pre", results.get(0));
        assertEquals("saved", ((TMsg<?>) results.get(1)).getMsg());
        assertEquals(40, results.get(2));

        // A body that is not JSON reaches the listener as null.
        web.enqueue(new MockResponse().setBody("<html>Bad gateway</html>"));
        UnitDataLoadTask page = new UnitDataLoadTask();
        page.setListener(callback);
        page.execute(web.url("/save").toString());
        page.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        // Entries 3 and 4 belong to the second task: its "pre" call and its null result.
        assertEquals(Arrays.asList("pre", null), results.subList(3, 5));
    }

    @Test
    public void simpleContactsTaskHandsTheRawBodyOn() throws Exception {
        web.enqueue(new MockResponse().setBody("raw text"));
        // The body reaches onPostExecute unchanged as a string after a GET, with no parsing.
        SimpleContactsTask task = new SimpleContactsTask();
        task.setListener(callback);
        task.execute(web.url("/raw").toString());
        task.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("GET", web.takeRequest().getMethod());
        assertEquals(List.of("pre", "raw text"), results);
    }

    @Test
    public void sortOptionsResolveToTheirLabels() {
        // The arrays hold string resource ids: index 1 of the pinyin list is the capital-letter
        // option, and that list has seven entries.
        assertEquals("Default order", context.getString(SortOptions.SORT_OPTIONS_DEFAULT[0]));
        assertEquals("Sort by capital letter", context.getString(SortOptions.SORT_OPTIONS_WITH_PINYIN[1]));
        assertEquals(7, SortOptions.SORT_OPTIONS_WITH_PINYIN.length);
    }
}
