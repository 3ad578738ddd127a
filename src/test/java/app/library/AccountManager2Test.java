/*
 * Checks that AccountManager2 passes account, search and logging calls to a LibraryService
 * delegate set with setDelegate, and that it gives fixed defaults when no delegate is set. A
 * dynamic proxy serves as the delegate: it records each method name in calls and answers from a
 * small switch. This lets the tests check both returned values and which methods were reached.
 * loginName is read each time the proxy answers, so a test can change it after the delegate is
 * set.
 */
package app.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.library.result.ApiResult;

import com.fanzhou.document.RssFavoriteInfo;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class AccountManager2Test {

    /**
     * Method names in call order. Only the void methods are checked through this list, because
     * they return nothing to assert on.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * A single shared instance, so search's result can be checked by identity with assertSame.
     */
    private final ApiResult apiResult = new ApiResult();
    private String loginName = "li";

    private LibraryService recordingService() {
        // isLoggedIn, hasFeature and getUserLevel get boxed answers here because a proxy returning
        // null for a primitive return type throws. Every other method, including each void one,
        // falls to the null default.
        return (LibraryService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{LibraryService.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    switch (method.getName()) {
                        case "getLoginName": return loginName;
                        case "getUserId": return "uid-1";
                        case "getSessionToken": return "token";
                        case "search": return apiResult;
                        case "isLoggedIn":
                        case "hasFeature": return true;
                        case "getUserLevel": return 3;
                        default: return null;
                    }
                });
    }

    @Test
    public void forwardsEachCallToTheDelegate() {
        AccountManager2 manager = new AccountManager2();
        manager.setDelegate(recordingService());
        RssFavoriteInfo favorite = new RssFavoriteInfo();

        assertEquals("uid-1", manager.getUserId());
        assertEquals("li", manager.getLoginName());
        assertEquals("token", manager.getSessionToken());
        assertSame(apiResult, manager.search("q"));
        assertTrue(manager.isLoggedIn());
        assertTrue(manager.hasFeature("x"));
        assertEquals(3, manager.getUserLevel());
        manager.addFavorite(favorite);
        manager.removeFavorite(favorite);
        manager.logEvent(1, "b", "a", "t");
        manager.recordHistory("b", "t", 2);
        manager.recordDownload("b", "t", "/f", 9);
        // containsAll ignores order and repeats, so this only proves that each void method reached
        // the delegate at least once.
        assertTrue(calls.containsAll(List.of("addFavorite", "removeFavorite", "logEvent",
                "recordHistory", "recordDownload")));
    }

    @Test
    public void givesDefaultsWithoutDelegate() {
        AccountManager2 manager = new AccountManager2();
        // With no delegate, getUserId gives an empty string while the other string getters give
        // null.
        assertEquals("", manager.getUserId());
        assertNull(manager.getLoginName());
        assertNull(manager.getSessionToken());
        assertNull(manager.search());
        assertFalse(manager.isLoggedIn());
        assertFalse(manager.hasFeature("x"));
        assertEquals(-1, manager.getUserLevel());
        // This line has no assertion. The test passes only if addFavorite without a delegate does
        // not throw.
        manager.addFavorite(new RssFavoriteInfo());
        assertEquals("unRegister", manager.getAccountName());
    }

    @Test
    public void accountNameIsUnRegisterForGuest() {
        AccountManager2 manager = new AccountManager2();
        manager.setDelegate(recordingService());
        assertEquals("li", manager.getAccountName());
        // The proxy reads the field on each call, so the same manager now sees the login name
        // "guest" and reports "unRegister".
        loginName = "guest";
        assertEquals("unRegister", manager.getAccountName());
    }
}
