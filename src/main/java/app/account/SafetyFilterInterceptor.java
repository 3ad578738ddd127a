/*
 * OkHttp interceptor that adds cx_xxt_passport=json to every request URL and then inspects
 * successful responses for a locked IP. It buffers the whole body and reads a clone, so the caller
 * still receives the untouched body. A JSON body whose locked_ip field is non-empty makes the call
 * fail with an IOMessageException instead of returning the response.
 */
package app.account;

import com.chaoxing.library.exception.IOMessageException;
import com.chaoxing.study.account.SafetyFilterResponse;

import java.io.IOException;

import common.json.JsonUtil;
import common.util.StringUtil;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSource;

public class SafetyFilterInterceptor implements Interceptor {
    /**
     * Reads the buffered copy as UTF-8. Bodies that are empty, or that do not parse as
     * SafetyFilterResponse, pass without error.
     */
    private void checkLockedIp(BufferedSource source) throws IOMessageException {
        String contents = source.buffer().readUtf8();
        if (StringUtil.isNotEmpty(contents)) {
            SafetyFilterResponse response = null;
            try {
                response = JsonUtil.fromJson(contents, SafetyFilterResponse.class);
            } catch (Throwable ignored) {
            }
            if (response != null && StringUtil.isNotEmpty(response.getLocked_ip())) {
                throw new IOMessageException("[0401]登录状态异常 请联系客服");
            }
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl.Builder builder = request.url().newBuilder();
        HttpUrl url = builder.addQueryParameter("cx_xxt_passport", "json").build();
        Request newRequest = request.newBuilder().url(url).build();
        Response response = chain.proceed(newRequest);
        // Unsuccessful responses skip the check and are returned unread.
        if (!response.isSuccessful()) {
            return response;
        }
        ResponseBody body = response.body();
        BufferedSource source;
        if (body != null) {
            source = body.source();
            source.request(Long.MAX_VALUE);// Buffer the entire body.
            // Cloning the buffer leaves the original bytes in place for whoever reads the response
            // body afterwards.
            checkLockedIp(source.buffer().clone());
        }
        return response;
    }
}
