package app.base.dao;

import android.content.Context;
import android.database.Cursor;

import app.common.db.RowMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the DAOs: the shared database helper, and reads over a cursor that close it.
 */
public abstract class BaseDao {
    protected DbHelper dbHelper;

    public BaseDao(Context context) {
        dbHelper = DbHelper.getInstance(context);
    }

    /** The first row, or null when there is none. */
    protected <T> T get(Cursor cursor, RowMapper<T> mapper) {
        try {
            return cursor.moveToFirst() ? mapper.mapRow(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Maps every row from the cursor's current position on, then closes it; a fresh cursor gives
     * all rows, an empty one an empty list.
     */
    protected <T> List<T> query(Cursor cursor, RowMapper<T> mapper) {
        List<T> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                list.add(mapper.mapRow(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * True when the cursor has any row; the cursor is closed afterwards.
     */
    protected boolean exist(Cursor cursor) {
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }
}
