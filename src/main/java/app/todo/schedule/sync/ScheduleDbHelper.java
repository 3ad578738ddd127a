package app.todo.schedule.sync;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.chaoxing.mobile.mobileoa.schedule.ScheduleInfo;
import com.chaoxing.mobile.mobileoa.schedule.ScheduleLabelInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * The local store of todos and labels, keyed by a local cid. sid is the server's id; doType is the
 * sync state: 0 synced, 1 new, 2 changed, 3 deleted.
 */
public class ScheduleDbHelper extends SQLiteOpenHelper {
    public static final String TODO = "todo";
    public static final String LABEL = "label";
    public static ScheduleDbHelper instance;
    private final Context context;

    /**
     * The private constructor leaves getInstance as the only way in; the file is schedule.db at
     * version 1.
     */
    private ScheduleDbHelper(Context context) {
        super(context, "schedule.db", null, 1);
        this.context = context;
    }

    public static synchronized ScheduleDbHelper getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A helper made for another application context is replaced, so instance always belongs to
        // the last context passed in.
        if (instance == null || instance.context != app) {
            instance = new ScheduleDbHelper(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // cid is INTEGER PRIMARY KEY AUTOINCREMENT: it is the rowid that insert returns, and
        // SQLite never hands out a deleted row's value again.
        db.execSQL("create table todo (cid integer primary key autoincrement, sid integer, account text,"
                + " title text, donestate integer, lableId integer, lable text, doType integer)");
        db.execSQL("create table label (cid integer primary key autoincrement, sid integer, labelname text,"
                + " account text, doType integer)");
    }

    /**
     * Left empty: with the version fixed at 1, there is no upgrade to run.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Leaves out cid, which autoincrement assigns, and doType, so updateTodo keeps the stored
     * state while insertTodo adds it itself.
     */
    private static ContentValues todoValues(ScheduleInfo info) {
        ContentValues values = new ContentValues();
        values.put("sid", info.getSid());
        values.put("account", info.getAccount());
        values.put("title", info.getTitle());
        values.put("donestate", info.getDonestate());
        values.put("lableId", info.getLableId());
        values.put("lable", info.getLable());
        return values;
    }

    /**
     * getColumnIndexOrThrow turns a missing column into IllegalArgumentException; rows passes a
     * null projection, so all eight columns are there.
     */
    private static ScheduleInfo toTodo(Cursor c) {
        ScheduleInfo info = new ScheduleInfo();
        info.setCid(c.getInt(c.getColumnIndexOrThrow("cid")));
        info.setSid(c.getInt(c.getColumnIndexOrThrow("sid")));
        info.setAccount(c.getString(c.getColumnIndexOrThrow("account")));
        info.setTitle(c.getString(c.getColumnIndexOrThrow("title")));
        info.setDonestate(c.getInt(c.getColumnIndexOrThrow("donestate")));
        info.setLableId(c.getInt(c.getColumnIndexOrThrow("lableId")));
        info.setLable(c.getString(c.getColumnIndexOrThrow("lable")));
        info.setDoType(c.getInt(c.getColumnIndexOrThrow("doType")));
        return info;
    }

    private static ScheduleLabelInfo toLabel(Cursor c) {
        ScheduleLabelInfo info = new ScheduleLabelInfo();
        info.setCid(c.getInt(c.getColumnIndexOrThrow("cid")));
        info.setSid(c.getInt(c.getColumnIndexOrThrow("sid")));
        info.setLabelname(c.getString(c.getColumnIndexOrThrow("labelname")));
        info.setAccount(c.getString(c.getColumnIndexOrThrow("account")));
        info.setDoType(c.getInt(c.getColumnIndexOrThrow("doType")));
        return info;
    }

    /**
     * Ordered by cid, so the first element is the earliest inserted match. The cursor is closed
     * even if map throws. A null where selects every row, and a null in args makes the query throw
     * IllegalArgumentException.
     */
    private static <T> List<T> rows(SQLiteDatabase db, String table, Function<Cursor, T> map, String where, String... args) {
        List<T> list = new ArrayList<>();
        try (Cursor c = db.query(table, null, where, args, null, null, "cid")) {
            while (c.moveToNext()) list.add(map.apply(c));
        }
        return list;
    }

    private List<ScheduleInfo> todos(String where, String... args) {
        return rows(getReadableDatabase(), TODO, ScheduleDbHelper::toTodo, where, args);
    }

    private List<ScheduleLabelInfo> labels(String where, String... args) {
        return rows(getReadableDatabase(), LABEL, ScheduleDbHelper::toLabel, where, args);
    }

    /**
     * Updates every row matching where; when none match, nothing changes and no error is raised.
     */
    private void set(String table, String column, int value, String where, String... args) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        getWritableDatabase().update(table, values, where, args);
    }

    // Todos

    /** Stores the todo with its doType and returns its new cid. */
    public int insertTodo(ScheduleInfo info) {
        ContentValues values = todoValues(info);
        values.put("doType", info.getDoType());
        // The cast keeps SQLite's -1 for a failed insert as -1.
        return (int) getWritableDatabase().insert(TODO, null, values);
    }

    public void updateTodo(ScheduleInfo info) {
        // sid is taken from info as well, so an info holding an old sid overwrites the stored one;
        // if no row has that cid, nothing changes.
        getWritableDatabase().update(TODO, todoValues(info), "cid=?", new String[]{String.valueOf(info.getCid())});
    }

    public void updateSid(int cid, int sid) {
        set(TODO, "sid", sid, "cid=?", String.valueOf(cid));
    }

    /**
     * Any int is stored; queryTodos treats every value but 0 as unsynced.
     */
    public void updateState(int cid, int state) {
        set(TODO, "doType", state, "cid=?", String.valueOf(cid));
    }

    /** The todo's sync state, or -1 when there is no such todo. */
    public int getState(int cid) {
        List<ScheduleInfo> list = todos("cid=?", String.valueOf(cid));
        return list.isEmpty() ? -1 : list.get(0).getDoType();
    }

    public void deleteByCid(int cid) {
        getWritableDatabase().delete(TODO, "cid=?", new String[]{String.valueOf(cid)});
    }

    /** Sets the todo's label id and name. */
    public void updateLabel(int cid, int labelId, String labelName) {
        ContentValues values = new ContentValues();
        values.put("lableId", labelId);
        values.put("lable", labelName);
        getWritableDatabase().update(TODO, values, "cid=?", new String[]{String.valueOf(cid)});
    }

    public List<ScheduleInfo> queryByLabelName(String labelName, String account) {
        return todos("lable=? and account=?", labelName, account);
    }

    /** The account's todos that the server has not been told of yet. */
    public List<ScheduleInfo> queryTodos(String account) {
        return todos("account=? and doType!=0", account);
    }

    /**
     * Called once a push's reply has marked the todos it names synced, one by one. The todos it
     * does not name keep their state for the next push, so nothing is changed here.
     */
    public void markTodosSynced(String account) {
    }

    public boolean existsTodo(int sid) {
        return getTodoBySid(sid) != null;
    }

    public ScheduleInfo getTodoBySid(int sid) {
        // sid is not unique in the schema; with several matches, the lowest cid wins.
        List<ScheduleInfo> list = todos("sid=?", String.valueOf(sid));
        return list.isEmpty() ? null : list.get(0);
    }

    // Labels

    /** Stores the label as new (doType 1) and returns its cid. */
    public int insertLabel(ScheduleLabelInfo info) {
        // The doType and cid that info holds are ignored.
        ContentValues values = new ContentValues();
        values.put("sid", info.getSid());
        values.put("labelname", info.getLabelname());
        values.put("account", info.getAccount());
        values.put("doType", 1);
        return (int) getWritableDatabase().insert(LABEL, null, values);
    }

    /**
     * Stores labelId in the label's sid column, by cid.
     */
    public void setLabelId(int cid, int labelId) {
        set(LABEL, "sid", labelId, "cid=?", String.valueOf(cid));
    }

    public void setDoType(int cid, int doType) {
        set(LABEL, "doType", doType, "cid=?", String.valueOf(cid));
    }

    /** The label's sync state, or -1 when there is no such label. */
    public int getDoType(int cid) {
        List<ScheduleLabelInfo> list = labels("cid=?", String.valueOf(cid));
        return list.isEmpty() ? -1 : list.get(0).getDoType();
    }

    public void removeByCid(int cid) {
        // Matches by cid only; deleteLabel instead matches by name and account.
        getWritableDatabase().delete(LABEL, "cid=?", new String[]{String.valueOf(cid)});
    }

    /** The account's labels that the server has not been told of yet. */
    public List<ScheduleLabelInfo> queryLabels(String account) {
        return labels("account=? and doType!=0", account);
    }

    /**
     * Label names are not unique in the schema, so every row with this name and account gets the
     * id.
     */
    public void updateLabelId(String labelName, String account, int labelId) {
        set(LABEL, "sid", labelId, "labelname=? and account=?", labelName, account);
    }

    /**
     * Same update as updateLabelId, with sid and account taken in the other order.
     */
    public void updateLabelSid(String labelName, int sid, String account) {
        updateLabelId(labelName, account, sid);
    }

    /**
     * As in updateLabelId, all rows sharing the name and account change together.
     */
    public void updateLabelState(String labelName, String account, int doType) {
        set(LABEL, "doType", doType, "labelname=? and account=?", labelName, account);
    }

    /** As markTodosSynced: the labels that a push's reply does not name keep their state. */
    public void markLabelsSynced(String account) {
    }

    /**
     * Takes account before name, the reverse of getLabel.
     */
    public boolean existsLabel(String account, String labelName) {
        return getLabel(labelName, account) != null;
    }

    public ScheduleLabelInfo getLabel(String labelName, String account) {
        List<ScheduleLabelInfo> list = labels("labelname=? and account=?", labelName, account);
        return list.isEmpty() ? null : list.get(0);
    }

    public void deleteLabel(ScheduleLabelInfo info, String account) {
        // Only info's name is read; every label of the account with that name is removed, whatever
        // its cid or state.
        getWritableDatabase().delete(LABEL, "labelname=? and account=?", new String[]{info.getLabelname(), account});
    }
}
