/*
 * Fetches a URL and parses the body into a TMsgList of the given element class. Every failure
 * becomes a TMsgList with result 0 and an error message, never a null or an exception.
 * ContactSyncManager checks getResult() == 1 before reading msg.
 */
package app.contacts;

import android.content.Context;

import base.util.ErrorMessageUtil;
import base.util.NetworkUtil;
import common.util.StringUtil;
import study.util.JsonEntityParser;

import com.chaoxing.study.contacts.R;
import com.fanzhou.to.TMsgList;

import org.apache.http.HttpEntity;

public class TMsgFetcher<T> {
    public Context context;
    public TMsgFetcher(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    public TMsgList<T> fetchList(String url, final Class clazz) {
        if (StringUtil.isEmpty(url)) {
            return buildErrorList(context, null, context.getString(R.string.exception_url_is_empty));
        }
        TMsgList<T> result = null;
        try {
            result = NetworkUtil.request(url, false,
                    new NetworkUtil.ResponseHandler<TMsgList<T>>() {

                        @Override
                        public TMsgList<T> handle(int statusCode, HttpEntity entity) {
                            TMsgList<T> result = null;
                            // Only status code 1 leads to parsing; any other code yields null,
                            // reported below as a JSON syntax error.
                            if (statusCode == 1) {
                                result = JsonEntityParser.parse(entity, TMsgList.class, clazz);
                            }
                            return result;
                        }
                    });
            if (result == null) {
                result = buildErrorList(context, null, context.getString(R.string.exception_json_syntax));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Uses the exception's message through ErrorMessageUtil instead of a fixed string.
            result = buildErrorList(context, e, null);
        }
        return result;
    }

    /**
     * Builds a failed list with result 0. Its error message comes from the exception when one is
     * given, and from info otherwise.
     */
    private TMsgList<T> buildErrorList(Context context, Exception exception, String info) {
        TMsgList<T> list = new TMsgList<T>();
        list.setResult(0);
        if (exception != null) {
            list.setErrorMsg(ErrorMessageUtil.getMessage(context, exception));
        } else {
            list.setErrorMsg(info);
        }
        return list;
    }
}
