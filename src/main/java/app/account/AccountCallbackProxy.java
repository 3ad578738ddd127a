/*
 * Forwards logout, error and success callbacks to whatever listener AccountManager holds at the
 * moment of each call. A listener that is set or replaced later still receives them, and when none
 * is set the event is dropped.
 */
package app.account;

import com.chaoxing.study.account.AccountManager;

public class AccountCallbackProxy implements AccountListener {

    @Override
    public void onLogout() {
        AccountListener listener = AccountManager.getInstance().getAccountListener();
        if (listener != null) {
            listener.onLogout();
        }
    }

    @Override
    public void onError(String message) {
        AccountListener listener = AccountManager.getInstance().getAccountListener();
        if (listener != null) {
            listener.onError(message);
        }
    }

    @Override
    public void onSuccess(String message) {
        AccountListener listener = AccountManager.getInstance().getAccountListener();
        if (listener != null) {
            listener.onSuccess(message);
        }
    }
}
