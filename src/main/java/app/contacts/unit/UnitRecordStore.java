/*
 * Adds fids, one per saveUnit call, to a string set in the unit_record preferences.
 */
package app.contacts.unit;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Remembers the fids of the units whose contacts were synced.
 */
public class UnitRecordStore {
    public static final String PREF_NAME = "unit_record";
    public static final String KEY_UNITS = "synced_units";
    private final SharedPreferences prefs;

    private UnitRecordStore(Context context) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static UnitRecordStore getInstance(Context context) {
        // Each call builds a new store over the same preferences file.
        return new UnitRecordStore(context.getApplicationContext());
    }

    public synchronized void saveUnit(String fid) {
        // The set that getStringSet returns must not be modified, so it is copied first; a fid
        // already there leaves the set as it was.
        Set<String> units = new HashSet<>(prefs.getStringSet(KEY_UNITS, new HashSet<>()));
        units.add(fid);
        prefs.edit().putStringSet(KEY_UNITS, units).apply();
    }
}
