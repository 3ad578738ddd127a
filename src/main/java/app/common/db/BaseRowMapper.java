/*
 * Gives RowMapper subclasses getters that resolve a column's index by name on each call and return
 * null, 0 or 0L for a negative index instead of reading the cursor.
 */
package app.common.db;

import android.database.Cursor;

/**
 * Reads columns by name; a column the cursor lacks gives the type's default.
 */
public abstract class BaseRowMapper<T> implements RowMapper<T> {

    protected String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }

    protected int getInt(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? 0 : cursor.getInt(index);
    }

    protected long getLong(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? 0 : cursor.getLong(index);
    }
}
