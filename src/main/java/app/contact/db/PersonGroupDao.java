/*
 * Persists person groups, each with an int id, a name, a count, an order value and insert and
 * update timestamps stored as longs, in the PersonGroup table through one shared instance.
 * savePersonGroup looks the id up with getById and updates when a row comes back, otherwise it
 * inserts; updates and deletes match on id. Reads give a cursor and the mapper to the inherited
 * query and get helpers, and toContentValues writes exactly the six columns the mapper reads.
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

import com.chaoxing.study.contacts.PersonGroup;

import java.util.List;

public class PersonGroupDao extends BaseDao {

    public static PersonGroupDao instance = null;

    public static synchronized PersonGroupDao getInstance(Context context) {
        if (instance == null) {
            instance = new PersonGroupDao(context.getApplicationContext());
        }
        return instance;
    }
    public PersonGroupDao(Context context) {
        super(context);
    }

    /**
     * Reads insert_time and update_time as longs into the inserttime and updatetime fields, the
     * same columns toContentValues fills from those getters.
     */
    public static final RowMapper<PersonGroup> mapper = new BaseRowMapper<PersonGroup>() {

        @Override
        public PersonGroup mapRow(Cursor cursor) throws SQLiteException {
            PersonGroup item = new PersonGroup();
            item.setId(getInt(cursor, "id"));
            item.setName(getString(cursor, "name"));
            item.setCnt(getInt(cursor, "cnt"));
            item.setNorder(getInt(cursor, "norder"));
            item.setInserttime(getLong(cursor, "insert_time"));
            item.setUpdatetime(getLong(cursor, "update_time"));
            return item;
        }
    };

    private ContentValues toContentValues(PersonGroup personGroup) {
        ContentValues values = new ContentValues();
        values.put("id", personGroup.getId());
        values.put("name", personGroup.getName());
        values.put("cnt", personGroup.getCnt());
        values.put("norder", personGroup.getNorder());
        values.put("insert_time", personGroup.getInserttime());
        values.put("update_time", personGroup.getUpdatetime());
        return values;
    }

    /**
     * Null input returns false; otherwise the existing-row check by id picks update or insert, so
     * saving the same id twice updates the row instead of adding a second one.
     */
    public boolean savePersonGroup(PersonGroup personGroup) {
        if(personGroup == null){
            return false;
        }
        PersonGroup item = getById(personGroup.getId());

        if (item != null){//有
            return updatePersonGroup(personGroup);
        }
        return insertPersonGroup(personGroup);
    }

    public List<PersonGroup> getAllPersonGroups() {
        SQLiteDatabase db = dbHelper.openReadableDatabase();
        String tableName = "PersonGroup";

        Cursor c = db.query(tableName,
                null,
                null,
                null,
                null,
                null,
                null);
        return query(c,mapper);
    }

    /**
     * Takes the id as text while getById takes an int; the text is bound against the id column as
     * given. Returns true whatever the delete count.
     */
    public boolean delete(String id) {
        SQLiteDatabase db = dbHelper.openWritableDatabase();
        String tableName = "PersonGroup";
        String whereClause = "id=?";
        String[] whereArgs = new String[] {id};
        int delete = db.delete(tableName, whereClause, whereArgs);
        return true;
    }

    public PersonGroup getById(int id) {
        SQLiteDatabase db = dbHelper.openReadableDatabase();
        String tableName = "PersonGroup";
        String whereClause = "id=?";
        // The int id is turned into text for the bind argument; id 0 is queried like any other
        // value.
        String[] whereArgs = new String[] {""+id};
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
        String tableName = "PersonGroup";
        int delete = db.delete(tableName, null, null);
        return true;
    }

    public boolean updatePersonGroup(PersonGroup personGroup) {
        SQLiteDatabase db = dbHelper.openWritableDatabase();
        String tableName = "PersonGroup";
        ContentValues values = toContentValues(personGroup);
        String whereClause = "id=?";
        String[] whereArgs = new String[] {""+personGroup.getId()};
        int update = db.update(tableName, values, whereClause, whereArgs);
        // True only when a row with this id was changed.
        return update > 0;
    }

    public boolean insertPersonGroup(PersonGroup personGroup) {
        SQLiteDatabase db = dbHelper.openWritableDatabase();
        String tableName = "PersonGroup";
        ContentValues values = toContentValues(personGroup);
        long rowId = db.insert(tableName, null, values);
        return rowId > 0;
    }

    public boolean insertAllPersonGroups(List<PersonGroup> personGroups) {
        if(personGroups == null || personGroups.isEmpty()) return false;

        SQLiteDatabase db = dbHelper.openWritableDatabase();
        String tableName = "PersonGroup";
        db.beginTransaction();

        for (PersonGroup info : personGroups) {
            if (info == null) continue;
            // Groups with id 0 are left out of the batch, as are null entries.
            if (info.getId() == 0) continue;
            ContentValues values = toContentValues(info);
            // Insert results are ignored, so one failed row does not stop or undo the rest.
            db.insert(tableName, null, values);
        }
        // Committed unconditionally; any non-empty list returns true, even if some rows were
        // skipped or failed to insert.
        db.setTransactionSuccessful();
        db.endTransaction();
        return true;
    }

}
