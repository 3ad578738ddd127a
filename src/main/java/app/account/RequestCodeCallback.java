/*
 * Turns a request-code response into AccountCallbackProxy calls. A true status reports the
 * server's message as success and a false status reports it as error. A transport failure reports
 * the message that ErrorMessageHelper derives from the throwable.
 */
package app.account;

import android.content.Context;

import com.chaoxing.study.account.RequestCodeResult;

import common.error.ErrorMessageHelper;
import common.net.callback.ResponseCallback;

public class RequestCodeCallback implements ResponseCallback<RequestCodeResult> {

    public Context appContext;
    public AccountCallbackProxy callback;

    public RequestCodeCallback(Context context, AccountCallbackProxy callback) {
        // Only the application context is kept, so an Activity passed in is not retained by this
        // callback.
        appContext = context.getApplicationContext();
        this.callback = callback;
    }

    @Override
    public void onResponse(RequestCodeResult response) {
        if (response.isStatus()) {
            callback.onSuccess(response.getMes());
        } else {
            callback.onError(response.getMes());
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        callback.onError(ErrorMessageHelper.getMessage(throwable));
    }
}
