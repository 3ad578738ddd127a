/*
 * Stores and reads department records in the contact_department SQLite table through one shared
 * instance. Reads build a cursor and hand it, with the shared row mapper, to the inherited get,
 * query or exist helpers, which turn rows into ContactsDepartmentInfo objects. Writes go through
 * toContentValues, so the columns written match the columns the mapper reads back. Departments
 * link to a parent through pid, custom marks user-defined entries, and fid groups non-custom
 * entries; the isNotMaintainCourse flag switches several queries between custom and non-custom
 * rows. saveDepartment chooses update or insert by first checking whether the id exists.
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
import base.json.GsonProvider;

import com.chaoxing.study.contacts.ContactsDepartmentInfo;

import java.util.List;

public class ContactDepartmentDao extends BaseDao {

    /**
     * Set by getInstance on its first call; later calls return this same object.
     */
    public static ContactDepartmentDao instance = null;
    /**
     * Synchronized so two threads calling at once cannot each create an instance; the application
     * context is stored so the cached DAO does not hold on to a shorter-lived context such as an
     * activity.
     */
    public static synchronized ContactDepartmentDao getInstance(Context context) {
        if (instance == null) {
            instance = new ContactDepartmentDao(context.getApplicationContext());
        }
        return instance;
    }
    public ContactDepartmentDao(Context context) {
        super(context);
        // Opens the writable database as soon as the DAO is built, before any query runs.
        dbHelper.openWritableDatabase();
    }


    private String getTableName() {
        return "contact_department";
    }

    private String getIdWhereClause() {
        return "id = ?";
    }




    /**
     * Maps one cursor row to a department by column name; the config column comes back as the JSON
     * text that toContentValues wrote, handed to setDeptConfigJson rather than rebuilt as an
     * object here.
     */
    public static final RowMapper<ContactsDepartmentInfo> mapper =
            new BaseRowMapper<ContactsDepartmentInfo>() {
                @Override
                public ContactsDepartmentInfo mapRow(Cursor cursor) throws SQLiteException {
                    ContactsDepartmentInfo departmentInfo = new ContactsDepartmentInfo();
                    departmentInfo.setId(getString(cursor, "id"));
                    departmentInfo.setName(getString(cursor, "name"));
                    departmentInfo.setLevel(getInt(cursor, "level"));
                    departmentInfo.setPid(getString(cursor, "pid"));
                    departmentInfo.setType(getInt(cursor, "type"));
                    departmentInfo.setCustom(getInt(cursor, "custom"));
                    departmentInfo.setCreatorid(getInt(cursor, "creatorid"));
                    departmentInfo.setUsercount(getInt(cursor, "usercount"));
                    departmentInfo.setDeptConfigJson(getString(cursor, "config"));
                    departmentInfo.setFid(getString(cursor, "fid"));
                    return departmentInfo;
                }
            };

    /**
     * 根据Id 查找部门
     */
    public ContactsDepartmentInfo getDepartmentById(String id) {
        SQLiteDatabase db = dbHelper.openReadableDatabase();
        String tableName = getTableName();
        String whereClause = getIdWhereClause();
        String[] selectionArgs = new String[]{id};
        Cursor c = db.query(tableName,
                null,
                whereClause,
                selectionArgs,
                null,
                null,
                null);
        // Passes the id-filtered cursor and the mapper to the inherited get helper, which produces
        // the single department result.
        return get(c, mapper);
    }

    /**
     * 获取子部门
     */
    public List<ContactsDepartmentInfo> getChildDepartments(String pid) {
        SQLiteDatabase db = dbHelper.openReadableDatabase();
        String tableName = getTableName();
        // Matches rows whose pid equals the given id, so passing a department's id yields only its
        // direct children, not deeper descendants.
        String whereClause = "pid=?";
        String[] selectionArgs = new String[]{pid};
        Cursor c = db.query(tableName,
                null,
                whereClause,
                selectionArgs,
                null,
                null,
                null);
        return query(c,mapper);
    }

    /**
     * 通过id删除部门
     */
    public boolean deleteById(String id) {
        SQLiteDatabase db = dbHelper.openWritableDatabase();
        String tableName = getTableName();
        String whereClause = getIdWhereClause();
        String[] whereArgs = new String[] {id};
        int deleteResult = db.delete(tableName, whereClause, whereArgs);
        // True only when at least one row with that id was removed; an id that is not stored gives
        // false.
        return deleteResult > 0;
    }

    /**
     * 获取全部部门
     */
    public List<ContactsDepartmentInfo> getAllDepartments() {
        SQLiteDatabase db = dbHelper.openReadableDatabase();
        String tableName = getTableName();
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
     * 部门是否存在
     */
    public boolean exist(String id) {
        SQLiteDatabase db = dbHelper.openReadableDatabase();
        String tableName = getTableName();
        String whereClause = getIdWhereClause();
        String[] selectionArgs = new String[]{id};
        Cursor c = db.query(tableName,
                null,
                whereClause,
                selectionArgs,
                null,
                null,
                null);
        // Hands the id-filtered cursor to the inherited exist helper; saveDepartment relies on
        // this result to choose between update and insert.
        return exist(c);
    }


    // 删除自定义部门的根节点（custom=1, pid=-1）
    public boolean clearRootDepartments() {
        SQLiteDatabase db = dbHelper.openWritableDatabase();
        String tableName = getTableName();
        String whereClause = "custom=?  and pid=?";
        String[] whereArgs = new String[] {"1","-1"};
        int deleteResult = db.delete(tableName, whereClause, whereArgs);
        // Returns true whatever the delete count, including when no root rows were stored.
        return true;

    }

    // 查询一级部门，isNotMaintainCourse 为 false 时只查自定义部门
    public List<ContactsDepartmentInfo> getDepartmentsByLevel(boolean isNotMaintainCourse) {
        SQLiteDatabase db = dbHelper.openReadableDatabase();
        String tableName = getTableName();
        String[] columns = null;
        String selection= "level=? and custom!=?";
        if(!isNotMaintainCourse){
            selection="level=? and custom=?";
        }
        // Both selections bind level 1 and custom 1: with isNotMaintainCourse true the result is
        // level-1 rows whose custom is not 1, with false it is level-1 rows whose custom is 1.
        String[] selectionArgs = new String[]{"1","1"};
        String groupBy = null;
        String having = null;
        String orderBy = null;
        Cursor c = db.query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy);
        return query(c,mapper);
    }


    /**
     * 删除所有的部门信息
     */
    public boolean clearAll() {
        SQLiteDatabase db = dbHelper.openWritableDatabase();
        String tableName = getTableName();
        int delete = db.delete(tableName, null, null);
        // Empties the whole table and returns true regardless of how many rows were removed.
        return true;
    }

    public boolean clearCustomDepartments() {
        SQLiteDatabase db = dbHelper.openWritableDatabase();
        String tableName = getTableName();
        // Removes only rows with custom equal to 1; every row with any other custom value stays.
        String whereClause = "custom=?";
        String[] whereArgs = new String[]{"1"};
        int delete = db.delete(tableName, whereClause, whereArgs);
        return true;
    }


    /**
     * Builds the column values for both insert and update; the config object is serialized to JSON
     * with the shared Gson instance so the mapper can read it back as text from the config column.
     */
    private ContentValues toContentValues(ContactsDepartmentInfo info) {
        ContentValues values = new ContentValues();
        values.put("id", info.getId());
        values.put("name", info.getName());
        values.put("level", info.getLevel());
        values.put("pid", info.getPid());
        values.put("type", info.getType());
        values.put("custom", info.getCustom());
        values.put("creatorid", info.getCreatorid());
        values.put("usercount", info.getUsercount());
        values.put("config", GsonProvider.get().toJson(info.getDeptConfig()));
        values.put("fid", info.getFid());
        return values;
    }

    /**
     * Upserts by id: one existence query, then an update or an insert, so two statements run per
     * call.
     */
    public boolean saveDepartment (ContactsDepartmentInfo info) {
        boolean exist = exist(info.getId());
        if (exist) {
            return updateDepartment(info);
        }
        return insertDepartment(info);
    }

    public boolean updateDepartment(ContactsDepartmentInfo info) {
        SQLiteDatabase db = dbHelper.openWritableDatabase();
        String tableName = getTableName();
        ContentValues values = toContentValues(info);
        String whereClause = getIdWhereClause();
        String[] whereArgs = new String[] {info.getId()};
        int update = db.update(tableName, values, whereClause, whereArgs);
        // True only if a row with the department's id was changed.
        return update > 0;
    }

    public List<ContactsDepartmentInfo> getDepartmentsByFid(boolean isNotMaintainCourse, String fid) {
        SQLiteDatabase db = dbHelper.openReadableDatabase();
        String tableName = getTableName();
        String[] columns = null;
        String selection = "level=? and custom!=? and fid=?";
        if(!isNotMaintainCourse){
            selection="level=? and custom=?";
        }
        // With isNotMaintainCourse true, three arguments fill three placeholders, for example
        // (true, "42") gives level 1, custom not 1, fid 42; with false the selection has two
        // placeholders, the fid is left out, and every level-1 custom department is returned
        // whatever its fid.
        String[] selectionArgs = isNotMaintainCourse ?new String[]{"1","1",fid} : new String[]{"1","1"};
        String groupBy = null;
        String having = null;
        String orderBy = null;
        Cursor c = db.query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy);
        return query(c,mapper);
    }

    public List<ContactsDepartmentInfo> searchByName(String name, boolean isNotMaintainCourse) {
        // Spaces become LIKE wildcards and the key is wrapped in %, so "zhang san" becomes
        // "%zhang%san%" and matches any name containing those parts in that order, with anything
        // between them.
        String nameKey = name.replace(" ", "%");
        String key = "%" + nameKey + "%";
        SQLiteDatabase db = dbHelper.openReadableDatabase();
        String tableName = getTableName();
        String[] columns = null;
        // The same custom value 1 is bound in both branches, so the flag only flips between
        // non-custom and custom names; level is not filtered here.
        String selection = "name  like ?  and custom!=?";
        if(!isNotMaintainCourse){
            selection = "name  like ?  and custom=?";
        }

        String[] selectionArgs = new String[]{key,"1"};
        String groupBy = null;
        String having = null;
        String orderBy = null;
        Cursor c = db.query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy);
        return query(c, mapper);
    }

    public boolean deleteByFid(String fid) {
        SQLiteDatabase db = dbHelper.openWritableDatabase();
        String tableName = getTableName();
        // Removes only non-custom departments of that fid; custom departments with the same fid
        // stay.
        String whereClause = "custom!=?  and fid=?";
        String[] whereArgs = new String[] {"1",fid};
        int deleteResult = db.delete(tableName, whereClause, whereArgs);
        // Returns true even when no row matched.
        return true;
    }

    public boolean insertDepartment(ContactsDepartmentInfo info) {
        SQLiteDatabase db = dbHelper.openWritableDatabase();
        String tableName = getTableName();
        ContentValues values = toContentValues(info);
        // SQLiteDatabase.insert returns -1 on failure, so only a positive row id counts as
        // success.
        long rowId = db.insert(tableName, null, values);
        return rowId > 0;
    }

    public boolean insertAllDepartments(List<ContactsDepartmentInfo> departments) {
        SQLiteDatabase db = dbHelper.openWritableDatabase();
        String tableName = getTableName();
        // All inserts share one transaction so the batch is written as a whole or not at all.
        db.beginTransaction();
        boolean result = true;
        for (ContactsDepartmentInfo info : departments) {
            ContentValues values = toContentValues(info);
            long insertResult = db.insert(tableName, null, values);
            // On the first failed insert the loop stops and the transaction is left unmarked, so
            // endTransaction rolls back every row inserted before it and the method returns false.
            if (insertResult <= 0) {
                result = false;
                break;
            }
        }
        if (result) {
            db.setTransactionSuccessful();
        }
        // Runs on both paths; an empty list commits nothing and still returns true.
        db.endTransaction();
        return result;
    }
}
