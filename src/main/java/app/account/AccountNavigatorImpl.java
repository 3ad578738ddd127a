/*
 * Opens login and certification screens from the Application context and answers account policy
 * queries with fixed defaults. Every launched intent carries FLAG_ACTIVITY_NEW_TASK, which Android
 * requires when an activity is started from a non-Activity context. While getCertificationClass
 * returns null, certification always falls back to SimpleCertificationActivity. Logout always
 * delegates to AccountManager and reports true.
 */
package app.account;

import android.app.Application;
import android.content.Intent;

import com.chaoxing.study.account.AccountManager;
import com.chaoxing.study.account.SimpleCertificationActivity;
import com.chaoxing.study.account.sample.SampleLoginActivity;

import common.util.StringUtil;

public class AccountNavigatorImpl implements AccountNavigator {

    public Application application;

    public AccountNavigatorImpl(Application application) {
        this.application = application;
    }

    @Override
    public void launchCertification(String url) {
        // A url that StringUtil.isNotEmpty rejects opens nothing; otherwise the url travels to the
        // screen as the certificationUrl extra.
        if (!StringUtil.isNotEmpty(url)) {
            return;
        }
        Class<?> clazz = getCertificationClass();
        if (clazz == null) {
            // 默认使用框架自带的认证Activity
            clazz = SimpleCertificationActivity.class;
        }
        Intent intent = new Intent(application, clazz);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("certificationUrl", url);
        application.startActivity(intent);
    }

    @Override
    public void startLogin() {
        Intent intent = createLoginIntent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
    }

    @Override
    public void startLoginOrCertify() {
        // When AccountManager reports that login is needed, the login screen opens. Otherwise
        // certification opens with no certificationUrl extra, unlike launchCertification.
        if (AccountManager.getInstance().needsLogin()) {
            startLogin();
        } else {
            Class<?> clazz = getCertificationClass();
            if (clazz == null) {
                // 默认使用框架自带的认证Activity
                clazz = SimpleCertificationActivity.class;
            }
            Intent intent = new Intent(application, clazz);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            application.startActivity(intent);
        }
    }

    @Override
    public Intent createLoginIntent() {
        Intent intent = new Intent(application, SampleLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public boolean logout(String reason, boolean isUserTriggeredByClick) {
        AccountManager.getInstance().logout();
        return true;
    }

    /**
     * Returning null here is what makes both certification launches use
     * SimpleCertificationActivity.
     */
    @Override
    public Class getCertificationClass() {
        return null;
    }

    /**
     * Fixed answers: no URL is intercepted, guest mode is off and certification is never required.
     */
    @Override
    public boolean shouldInterceptUrl(String url, boolean isIntercepted) {
        return false;
    }

    @Override
    public boolean isGuestMode() {
        return false;
    }

    @Override
    public boolean isCertificationRequired() {
        return false;
    }

    @Override
    public void onCookiesChanged(String url, String cookies) {
    }
}
