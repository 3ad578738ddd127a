/*
 * Makes HTTP calls over HttpURLConnection, with connect and read timeouts of 30 seconds unless
 * request is given another value. request sends a bodiless GET or POST, passes the status and body
 * to a ResponseHandler, and throws on I/O failure. get and post share send, which returns the
 * UTF-8 body, or null on any failure. isNetworkAvailable checks for a connected active network.
 */
package base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.entity.ByteArrayEntity;

/**
 * HTTP requests of the contact and todo modules.
 */
public class NetworkUtil {
    public static final int DEFAULT_TIMEOUT_MS = 30000;

    /**
     * Turns an answer into a result. statusCode is 1 for a successful HTTP answer, otherwise the
     * HTTP code.
     */
    public interface ResponseHandler<T> {
        T handle(int statusCode, HttpEntity entity);
    }

    public static <T> T request(String url, boolean post, ResponseHandler<T> handler) throws IOException {
        return request(url, post, DEFAULT_TIMEOUT_MS, handler);
    }

    public static <T> T request(String url, boolean post, int timeoutMs, ResponseHandler<T> handler)
            throws IOException {
        HttpURLConnection connection = open(url, timeoutMs);
        try {
            connection.setRequestMethod(post ? "POST" : "GET");
            int code = connection.getResponseCode();
            // Below 400 the body comes from getInputStream, otherwise from getErrorStream, which
            // may be null; a null stream gives an empty entity.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            byte[] body = in == null ? new byte[0] : in.readAllBytes();
            // code / 100 == 2 folds every 2xx into 1: 204 gives 1, while 404 stays 404. The entity
            // wraps bytes already read, so it outlives disconnect.
            return handler.handle(code / 100 == 2 ? 1 : code, new ByteArrayEntity(body));
        } finally {
            connection.disconnect();
        }
    }

    /** The body of a GET, or null when the request fails. */
    public static String get(String url) {
        return send(url, null);
    }

    /** The body of a form POST of the name/value pairs, or null when the request fails. */
    public static String post(String url, List<? extends NameValuePair> params) {
        StringBuilder form = new StringBuilder();
        for (NameValuePair pair : params) {
            if (form.length() > 0) form.append('&');
            // Each name and value is URL-encoded as UTF-8 and joined by & and =: name "a b" with
            // value "x&y" gives a+b=x%26y. A null value throws NullPointerException.
            form.append(URLEncoder.encode(pair.getName(), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(pair.getValue(), StandardCharsets.UTF_8));
        }
        return send(url, form.toString());
    }

    private static String send(String url, String form) {
        HttpURLConnection connection = null;
        try {
            connection = open(url, DEFAULT_TIMEOUT_MS);
            // A non-null form, even an empty one from an empty params list, makes this a POST,
            // because HttpURLConnection switches to POST once output is requested.
            if (form != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            // A non-2xx status gives null without reading the body.
            if (connection.getResponseCode() / 100 != 2) return null;
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            // Timeouts, refused connections and malformed URLs end here as null.
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    private static HttpURLConnection open(String url, int timeoutMs) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        return connection;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
