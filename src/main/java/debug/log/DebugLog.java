/*
 * Writes each message at debug level under the fixed DebugLog tag.
 */
package debug.log;

import android.util.Log;

public class DebugLog {
    public static final String TAG = "DebugLog";

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
