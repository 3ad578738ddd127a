/*
 * Exercises the account flow under Robolectric: how the navigator chooses between the login and
 * certification screens, the login screen's check on its two fields, the certification screen's
 * web view, and how request-code results and proxy calls reach the account listener. Each test
 * starts from a fresh AccountManager singleton. Its listener records every callback as a
 * kind-prefixed string in events, so assertions compare the exact order of logout, error and
 * success notifications. Started activities are taken from the application shadow one at a time
 * through nextStarted, so each launch is consumed before the next one is checked.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.chaoxing.study.account.AccountManager;
import com.chaoxing.study.account.RequestCodeResult;
import com.chaoxing.study.account.SimpleCertificationActivity;
import com.chaoxing.study.account.sample.SampleLoginActivity;
import com.chaoxing.study.contacts.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import common.json.JsonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    private Application application;
    private AccountNavigatorImpl navigator;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        // Clearing the static singleton makes getInstance build a new manager, so a login or
        // listener from an earlier test cannot leak into this one; it has to happen before the
        // listener is set below.
        AccountManager.instance = null;
        application = RuntimeEnvironment.getApplication();
        navigator = new AccountNavigatorImpl(application);
        // Each message is prefixed with its kind, so the events list records both order and type,
        // e.g. "error:timeout".
        AccountManager.getInstance().setAccountListener(new AccountListener() {
            @Override
            public void onLogout() {
                events.add("logout");
            }

            @Override
            public void onError(String message) {
                events.add("error:" + message);
            }

            @Override
            public void onSuccess(String message) {
                events.add("success:" + message);
            }
        });
    }

    /**
     * Returns and removes the oldest activity intent started through the application, or null when
     * none was started; null is how the tests show that a launch was skipped.
     */
    private Intent nextStarted() {
        return shadowOf(application).getNextStartedActivity();
    }

    /**
     * An intent passes only if it targets exactly the given class and carries
     * FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is started from the
     * application context the navigator was built with.
     */
    private void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void navigatorOpensLoginOrCertification() {
        navigator.startLogin();
        assertOpens(SampleLoginActivity.class, nextStarted());
        assertOpens(SampleLoginActivity.class, navigator.createLoginIntent());

        // An empty URL starts nothing, so the next nextStarted is null; a non-empty one opens the
        // certification screen with the URL in the certificationUrl extra.
        navigator.launchCertification("");
        assertNull(nextStarted());
        navigator.launchCertification("https://cert.example/page");
        Intent certification = nextStarted();
        assertOpens(SimpleCertificationActivity.class, certification);
        assertEquals("https://cert.example/page", certification.getStringExtra("certificationUrl"));

        // Before any login the combined entry opens the login screen; after onLogin records a user
        // it opens certification instead, without a URL extra.
        navigator.startLoginOrCertify();
        assertOpens(SampleLoginActivity.class, nextStarted());
        AccountManager.getInstance().onLogin(application, "li");
        navigator.startLoginOrCertify();
        Intent certify = nextStarted();
        assertOpens(SimpleCertificationActivity.class, certify);
        assertFalse(certify.hasExtra("certificationUrl"));

        // logout returns true, leaves the manager needing login again, and notifies the listener
        // exactly once.
        assertTrue(navigator.logout("user", true));
        assertTrue(AccountManager.getInstance().needsLogin());
        assertEquals(List.of("logout"), events);
    }

    @Test
    public void loginScreenNeedsBothFields() {
        // setup drives the activity through create, start and resume, so its views exist before
        // the fields are filled.
        SampleLoginActivity screen = Robolectric.buildActivity(SampleLoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.account)).setText("li");
        // With only the account filled, the click shows the empty-fields toast, logs no one in and
        // keeps the screen open.
        screen.findViewById(R.id.login).performClick();
        assertEquals(application.getString(R.string.login_fields_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(AccountManager.getInstance().needsLogin());
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.password)).setText("secret");
        screen.findViewById(R.id.login).performClick();
        assertFalse(AccountManager.getInstance().needsLogin());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void certificationScreenLoadsItsUrl() {
        Intent intent = new Intent(application, SimpleCertificationActivity.class)
                .putExtra("certificationUrl", "https://cert.example/id");
        // The screen loads the URL from its extra into webView during setup, which the shadow
        // reports as the last loaded URL.
        SimpleCertificationActivity screen = Robolectric.buildActivity(SimpleCertificationActivity.class, intent).setup().get();
        assertEquals("https://cert.example/id", shadowOf(screen.webView).getLastLoadedUrl());
    }

    @Test
    public void eventsReachTheListenerHeldAtTheTime() {
        // The callback forwards to a new AccountCallbackProxy, which looks up the manager's
        // current listener at call time rather than keeping one, as the second half of the test
        // shows.
        RequestCodeCallback callback = new RequestCodeCallback(application, new AccountCallbackProxy());
        // status true gives a success event carrying mes, status false gives an error carrying
        // mes, and a failure gives an error carrying the exception message.
        callback.onResponse(JsonUtil.fromJson("{\"status\":true,\"mes\":\"sent\"}", RequestCodeResult.class));
        callback.onResponse(JsonUtil.fromJson("{\"status\":false,\"mes\":\"too often\"}", RequestCodeResult.class));
        callback.onFailure(new IOException("timeout"));
        new AccountCallbackProxy().onLogout();
        assertEquals(List.of("success:sent", "error:too often", "error:timeout", "logout"), events);

        // Once the listener is cleared, a proxy call is dropped without throwing, so the list
        // keeps its four earlier events.
        AccountManager.getInstance().setAccountListener(null);
        new AccountCallbackProxy().onError("dropped");
        assertEquals(4, events.size());
    }
}
