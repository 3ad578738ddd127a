package app.account;

import android.content.Intent;

/**
 * Opens the account screens and answers what the account framework asks of the app.
 */
public interface AccountNavigator {
    void launchCertification(String url);

    void startLogin();

    void startLoginOrCertify();

    Intent createLoginIntent();

    /**
     * isUserTriggeredByClick tells a user's tap from any other cause.
     */
    boolean logout(String reason, boolean isUserTriggeredByClick);

    Class getCertificationClass();

    /**
     * isIntercepted is the interception decision made so far for this URL.
     */
    boolean shouldInterceptUrl(String url, boolean isIntercepted);

    boolean isGuestMode();

    boolean isCertificationRequired();

    void onCookiesChanged(String url, String cookies);
}
