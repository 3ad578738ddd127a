/*
 * Receives a call's outcome: the response, or the throwable that ended it.
 */
package common.net.callback;

public interface ResponseCallback<T> {
    void onResponse(T response);

    void onFailure(Throwable throwable);
}
