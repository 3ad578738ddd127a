package com.chaoxing.study.account;

import android.content.Context;

import app.account.AccountListener;
import app.account.cookie.CookieStorage;

/**
 * The logged-in account, and the listener that its caller hands in for account events.
 */
public class AccountManager {
    /**
     * Public so tests can reset it to null; getInstance then builds a new one.
     */
    public static AccountManager instance;

    private AccountListener accountListener;
    private Context context;
    private String account;

    public static synchronized AccountManager getInstance() {
        if (instance == null) instance = new AccountManager();
        return instance;
    }

    public AccountListener getAccountListener() {
        return accountListener;
    }

    public void setAccountListener(AccountListener accountListener) {
        this.accountListener = accountListener;
    }

    /** True until the login screen records an account. */
    public boolean needsLogin() {
        return account == null;
    }

    /** Records the account that the login screen signed in. */
    public void onLogin(Context context, String account) {
        // The application context, so that the login activity, which finishes right after, is not
        // kept alive.
        this.context = context.getApplicationContext();
        this.account = account;
    }

    /** Forgets the account, clears the stored cookies and tells the listener. */
    public void logout() {
        // Cleared first, so needsLogin is already true when the listener runs.
        account = null;
        // Null until onLogin has run, so a logout before any login leaves the cookies as they are.
        if (context != null) {
            CookieStorage.clearCookies(context);
        }
        if (accountListener != null) {
            accountListener.onLogout();
        }
    }
}
