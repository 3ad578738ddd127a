/*
 * Opens the named file in private mode on every call; clear uses apply, so reads see the file
 * empty at once while the disk write happens later.
 */
package common.util;

import android.content.Context;

/**
 * Reads and clears named preference files.
 */
public class PreferenceUtil {

    public static String getString(Context context, String prefName, String key, String defValue) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void clear(Context context, String prefName) {
        context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
