/*
 * Receives three account state changes: login, logout and timeout.
 */
package app.account;

public interface AccountStateListener {
    void onLogin();

    void onLogout();

    void onTimeout();
}
