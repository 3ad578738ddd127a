/*
 * Reads and clears cookies kept in the local_cookie preferences file. They are stored as one
 * string-to-string JSON object under the key cookie_domain_chaoxing.com. loadCookieValues returns
 * only the values, in the order of the stored object. It returns an empty list when nothing is
 * stored or parsing fails.
 */
package app.account.cookie;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import common.json.JsonUtil;
import common.util.PreferenceUtil;
import common.util.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Manage cookies persistence.<br>
 */
public class CookieStorage {

    public static final String PREF_NAME = "local_cookie";
    public static final String DOMAIN_PREFIX = "cookie_domain_";
    public static final String DEFAULT_DOMAIN = "chaoxing.com";

    /**
     * Wipes the whole preference file, not only the default domain key.
     */
    public static void clearCookies(Context context) {
        PreferenceUtil.clear(context, PREF_NAME);
    }

    public static List<String> loadCookieValues(Context context) {
        List<String> cookieValues = new ArrayList<>();
        try {
            // Only the default domain's entry is read; any other keys in the file are ignored.
            final String cookies = PreferenceUtil.getString(context, PREF_NAME, DOMAIN_PREFIX + DEFAULT_DOMAIN, null);
            if (StringUtil.isNotEmpty(cookies)) {
                // Restore cookies from disk.
                Map<String, String> cookieMap = JsonUtil.fromJson(cookies, new TypeToken<LinkedHashMap<String, String>>() {
                }.getType());
                // The LinkedHashMap type keeps the JSON object's order, so values come back in
                // stored order. An exception anywhere in the block returns whatever values were
                // collected before it.
                if (cookieMap != null) {
                    for (Map.Entry<String, String> entry : cookieMap.entrySet()) {
                        cookieValues.add(entry.getValue());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cookieValues;
    }

}
