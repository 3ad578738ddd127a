/*
 * Implements every account state callback as an empty method, ignoring login, logout and timeout.
 */
package app.account;

public class NoOpAccountStateListener implements AccountStateListener {
    @Override
    public void onLogin() {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onTimeout() {

    }
}
