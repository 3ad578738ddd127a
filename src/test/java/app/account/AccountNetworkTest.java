/*
 * Tests two account pieces under Robolectric: SafetyFilterInterceptor against a local
 * MockWebServer, and CookieStorage's stored values with their removal through
 * AccountManager.logout. Each network step enqueues one answer and makes one call, since the
 * server replies in queue order.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import app.account.cookie.CookieStorage;

import com.chaoxing.library.exception.IOMessageException;
import com.chaoxing.study.account.AccountManager;

import java.net.InetAddress;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountNetworkTest {

    @Test
    public void interceptorTagsRequestsAndFailsLockedIpBodies() throws Exception {
        MockWebServer web = new MockWebServer();
        // Port 0 lets the system choose a free port on the loopback address.
        web.start(InetAddress.getByName("127.0.0.1"), 0);
        try {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new SafetyFilterInterceptor()).build();
            Request request = new Request.Builder().url(web.url("/login?u=1")).build();

            web.enqueue(new MockResponse().setBody("{\"result\":1,\"msg\":\"welcome\"}"));
            try (Response response = client.newCall(request).execute()) {
                assertEquals("{\"result\":1,\"msg\":\"welcome\"}", response.body().string());
            }
            // An ordinary body passes through unchanged, while the request gains
            // cx_xxt_passport=json after its existing u=1 parameter.
            assertEquals("/login?u=1&cx_xxt_passport=json", web.takeRequest().getPath());

            // A 200 answer whose JSON holds locked_ip must fail the call with IOMessageException
            // carrying the fixed user-facing text.
            web.enqueue(new MockResponse().setBody("{\"locked_ip\":\"locked\"}"));
            try {
                client.newCall(request).execute();
                fail("a locked_ip body must fail the call");
            } catch (IOMessageException e) {
                assertEquals("[0401]登录状态异常 请联系客服", e.getMessage());
            }

            // The same body under status 403 comes back as a normal response, so the check is not
            // applied to this error status.
            web.enqueue(new MockResponse().setResponseCode(403).setBody("{\"locked_ip\":\"locked\"}"));
            try (Response response = client.newCall(request).execute()) {
                assertEquals(403, response.code());
            }
        } finally {
            web.shutdown();
        }
    }

    @Test
    public void cookieValuesLoadInStoredOrderAndClearOnLogout() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(CookieStorage.loadCookieValues(context).isEmpty());
        // commit writes at once, so the load below sees the value.
        context.getSharedPreferences(CookieStorage.PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString("cookie_domain_chaoxing.com", "{\"z\":\"z=1\",\"a\":\"a=2\"}").commit();
        // Values come back in the stored JSON order, z before a, not sorted by name.
        assertEquals(List.of("z=1", "a=2"), CookieStorage.loadCookieValues(context));

        // Resetting the public singleton drops any account or listener left by an earlier test.
        AccountManager.instance = null;
        // onLogin keeps the application context that logout needs to clear the stored cookies.
        AccountManager.getInstance().onLogin(context, "li");
        AccountManager.getInstance().logout();
        assertTrue(CookieStorage.loadCookieValues(context).isEmpty());

        // Text that isn't JSON yields an empty list rather than an exception.
        context.getSharedPreferences(CookieStorage.PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString("cookie_domain_chaoxing.com", "not json").commit();
        assertTrue(CookieStorage.loadCookieValues(context).isEmpty());
    }
}
