package app.account;

/**
 * Told of account events: logout, and the outcome of account requests.
 */
public interface AccountListener {
    void onLogout();

    /**
     * message is the text of the failed request's outcome.
     */
    void onError(String message);

    void onSuccess(String message);
}
