/*
 * Keeps units, each a name plus an fid, in the contact_multipunits table behind one shared
 * instance. Lookups, updates and deletes all match rows by fid. saveMultipleUnits looks the fid up
 * with getByFid and updates when a row comes back, otherwise it inserts. Reads pass a cursor and
 * the mapper to the inherited query and get helpers, while writes use toContentValues, which fills
 * the same two columns the mapper reads.
 */
package app.contact.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.base.dao.BaseDao;
import app.common.db.BaseRowMapper;
import app.common.db.RowMapper;

import com.chaoxing.study.contacts.MultipleUnitsInfo;

import java.util.List;

public class MultipleUnitsDao extends BaseDao {

    public static MultipleUnitsDao instance = null;

    /**
     * Synchronized lazy creation that stores the application context, so one instance is shared by
     * all callers of this method.
     */
    public static synchronized MultipleUnitsDao getInstance(Context context) {
        if (instance == null) {
            instance = new MultipleUnitsDao(context.getApplicationContext());
        }
        return instance;
    }
    public MultipleUnitsDao(Context context) {
        super(context);
    }

    public static final RowMapper<MultipleUnitsInfo> mapper = new BaseRowMapper<MultipleUnitsInfo>() {

        @Override
        public MultipleUnitsInfo mapRow(Cursor cursor) throws SQLiteException {
            MultipleUnitsInfo item = new MultipleUnitsInfo();
            item.setName(getString(cursor, "name"));
            item.setFid(getString(cursor, "fid"));
            return item;
        }
    };

    private ContentValues toContentValues(MultipleUnitsInfo multipleUnitsInfo) {
        ContentValues values = new ContentValues();
        values.put("name", multipleUnitsInfo.getName());
        values.put("fid", multipleUnitsInfo.getFid());
        return values;
    }

    /**
     * Null input returns false without touching the database; a non-null getByFid result counts as
     * an existing row and leads to an update matched on fid.
     */
    public boolean saveMultipleUnits(MultipleUnitsInfo multipleUnitsInfo) {
        if(multipleUnitsInfo == null){
            return false;
        }
        MultipleUnitsInfo item = getByFid(multipleUnitsInfo.getFid());

        if (item != null){//有
            return updateMultipleUnits(multipleUnitsInfo);
        }
        return insertMultipleUnits(multipleUnitsInfo);
    }

    public List<MultipleUnitsInfo> getAllMultipleUnits() {
        SQLiteDatabase db = dbHelper.openReadableDatabase();
        String tableName = "contact_multipunits";

        Cursor c = db.query(tableName,
                null,
                null,
                null,
                null,
                null,
                null);
        return query(c,mapper);
    }

    public boolean delete(String fid) {
        SQLiteDatabase db = dbHelper.openWritableDatabase();
        String tableName = "contact_multipunits";
        String whereClause = "fid=?";
        String[] whereArgs = new String[] {fid};
        int delete = db.delete(tableName, whereClause, whereArgs);
        // Returns true even when no row had that fid.
        return true;
    }

    public MultipleUnitsInfo getByFid(String fid) {
        SQLiteDatabase db = dbHelper.openReadableDatabase();
        String tableName = "contact_multipunits";
        String whereClause = "fid=?";
        // Concatenating with the empty string turns a null fid into the text "null", so a null
        // lookup binds that text rather than passing null as a bind argument.
        String[] whereArgs = new String[] {""+fid};
        Cursor c = db.query(tableName,
                null,
                whereClause,
                whereArgs,
                null,
                null,
                null);
        return get(c, mapper);
    }

    public boolean clearAll() {
        SQLiteDatabase db = dbHelper.openWritableDatabase();
        String tableName = "contact_multipunits";
        int delete = db.delete(tableName, null, null);
        return true;
    }

    public boolean updateMultipleUnits(MultipleUnitsInfo multipleUnitsInfo) {
        SQLiteDatabase db = dbHelper.openWritableDatabase();
        String tableName = "contact_multipunits";
        ContentValues values = toContentValues(multipleUnitsInfo);
        String whereClause = "fid=?";
        // Same null-to-text conversion as getByFid; the result is true only if a row with that fid
        // changed.
        String[] whereArgs = new String[] {""+multipleUnitsInfo.getFid()};
        int update = db.update(tableName, values, whereClause, whereArgs);
        return update > 0;
    }

    public boolean insertMultipleUnits(MultipleUnitsInfo multipleUnitsInfo) {
        SQLiteDatabase db = dbHelper.openWritableDatabase();
        String tableName = "contact_multipunits";
        ContentValues values = toContentValues(multipleUnitsInfo);
        long rowId = db.insert(tableName, null, values);
        // insert returns -1 on failure, so only a positive row id is reported as success.
        return rowId > 0;
    }

    public boolean insertAllMultipleUnits(List<MultipleUnitsInfo> multipleUnitsInfos) {
        // Null or empty input returns false before any database work, while any non-empty list
        // leads to true.
        if(multipleUnitsInfos == null || multipleUnitsInfos.isEmpty()) return false;

        SQLiteDatabase db = dbHelper.openWritableDatabase();
        String tableName = "contact_multipunits";
        db.beginTransaction();

        for (MultipleUnitsInfo info : multipleUnitsInfos) {
            if (info == null) continue;
            // Entries with fid "0" are skipped.
            if ("0".equals(info.getFid())) continue;
            ContentValues values = toContentValues(info);
            // Each insert's result is ignored, so a failed row neither stops the loop nor undoes
            // the others; the transaction only groups the writes.
            db.insert(tableName, null, values);
        }
        // Marked successful unconditionally, so every row that did insert is committed.
        db.setTransactionSuccessful();
        db.endTransaction();
        return true;
    }

}
