/*
 * Forwards account, search, favorite, logging, feature, history and download calls to one
 * LibraryService held in delegate, reached through a lazily created shared instance. Until
 * setDelegate installs a service, each call does nothing or returns a fixed fallback: null, "",
 * false, -1 or "unRegister".
 */
package app.library;

import app.library.result.ApiResult;
import common.util.StringUtil;

import com.fanzhou.document.RssFavoriteInfo;

public class AccountManager2 {
    /**
     * Public and non-final, so code can replace or clear the shared object directly without going
     * through getInstance.
     */
    public static AccountManager2 instance;
    public LibraryService delegate;

    public String getLoginName() {
        if (delegate != null) return delegate.getLoginName();
        return null;
    }

    public boolean isLoggedIn(Object... args) {
        return delegate != null && delegate.isLoggedIn(args);
    }

    // 未登录或游客身份时返回 "unRegister"
    public String getAccountName() {
        // getLoginName is called again on return, so the delegate is consulted twice; the "guest"
        // test is an exact, case-sensitive match.
        String name = getLoginName();
        if (!StringUtil.isEmpty(name) && !name.equals("guest")) {
            return getLoginName();
        }
        return "unRegister";
    }

    /**
     * Synchronized on the class, so concurrent first calls through this method create a single
     * object; every later call still takes the lock.
     */
    public static synchronized AccountManager2 getInstance() {
        if (instance == null) instance = new AccountManager2();
        return instance;
    }

    public String getUserId() {
        // Returns an empty string rather than null when no delegate is set, unlike getLoginName.
        if (delegate != null) return delegate.getUserId();
        return "";
    }

    public ApiResult search(Object... args) {
        if (delegate != null) return delegate.search(args);
        return null;
    }

    public String getSessionToken() {
        if (delegate != null) return delegate.getSessionToken();
        return null;
    }

    public void removeFavorite(RssFavoriteInfo info) {
        if (delegate != null) delegate.removeFavorite(info);
    }

    public void addFavorite(RssFavoriteInfo info) {
        if (delegate != null) delegate.addFavorite(info);
    }

    public LibraryService getDelegate() {
        return delegate;
    }

    public void logEvent(int eventType, String bookId, String action, String title) {
        if (delegate != null) delegate.logEvent(eventType, bookId, action, title);
    }

    public boolean hasFeature(String featureKey) {
        if (delegate != null) return delegate.hasFeature(featureKey);
        return false;
    }

    public void recordHistory(String bookId, String title, int position) {
        if (delegate != null) delegate.recordHistory(bookId, title, position);
    }

    public void recordDownload(String bookId, String title, String filePath, int size) {
        if (delegate != null) delegate.recordDownload(bookId, title, filePath, size);
    }

    public int getUserLevel() {
        if (delegate != null) return delegate.getUserLevel();
        return -1;
    }

    public void setDelegate(LibraryService delegate) {
        this.delegate = delegate;
    }
}
