/*
 * Keeps contact rows in the SQLite table ContactPersonInfo and keeps the shared ContactCache in
 * step with them. Single-row reads check the cache first and fall back to a query mapped by
 * fullMapper or briefMapper; some of them also put the result into the cache. Writes build
 * ContentValues from a ContactPersonInfo or UserProfile, and several writes refresh the cache
 * after touching the table. The batch writers run inside one transaction that commits only when
 * every insert returned a positive row id. A uid may hold several rows that differ in cata, so
 * lookups filter on uid and cata together, and grouped queries fold those rows into one. The
 * search methods append placeholders and their arguments side by side, so the two lists must stay
 * in the same order.
 */
package app.contact.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.text.TextUtils;

import app.common.db.BaseRowMapper;
import app.common.db.RowMapper;
import app.contacts.ContactCache;
import app.core.contact.store.event.ContactInfoEvent;
import app.base.dao.BaseDao;
import study.util.PrefsUtil;
import base.task.LoadCallback;

import com.chaoxing.mobile.group.UserProfile;
import com.chaoxing.study.contacts.ContactPersonInfo;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.greenrobot.eventbus.EventBus;

/**
 * 通讯录Dao
 */
@NBSInstrumented
public class ContactPersonInfoDao extends BaseDao {

    public static final String TAG = "ContactPersonInfoDao";

    /**
     * Holds the one object that getInstance creates; it stays null until the first call.
     */
    public static ContactPersonInfoDao instance;
    /**
     * dbHelper, which every method below uses for reads and writes, is inherited from BaseDao and
     * not set here.
     */
    public ContactPersonInfoDao(Context context) {
        super(context);
    }

    /**
     * Reads back every column that toContentValues writes, so a contact written and then read
     * returns the same 25 fields; a column renamed in one place must be renamed in the other. When
     * used on queryGrouped results, cata holds the summed value from that query.
     */
    public static final RowMapper<ContactPersonInfo> fullMapper = new BaseRowMapper<ContactPersonInfo>() {
        @Override
        public ContactPersonInfo mapRow(Cursor cursor) throws SQLiteException {
            ContactPersonInfo entity = new ContactPersonInfo();
            entity.setId(getInt(cursor, "id"));
            entity.setUid(getString(cursor, "uid"));
            entity.setPuid(getString(cursor, "puid"));
            entity.setFid(getString(cursor, "fid"));
            entity.setDxfid(getString(cursor, "dxfid"));
            entity.setPpfid(getString(cursor, "ppfid"));
            entity.setName(getString(cursor, "name"));
            entity.setNick(getString(cursor, "nick"));
            entity.setCata(getInt(cursor, "cata"));
            entity.setPhone(getString(cursor, "phone"));
            entity.setEmail(getString(cursor, "email"));
            entity.setFullpinyin(getString(cursor, "fullpinyin"));
            entity.setSimplepinyin(getString(cursor, "simplepinyin"));
            entity.setDept(getString(cursor, "dept"));
            entity.setDeptID(getString(cursor, "dept_id"));
            entity.setRights(getString(cursor, "rights"));
            entity.setPic(getString(cursor, "pic"));
            entity.setType(getInt(cursor, "type"));
            entity.setSex(getInt(cursor, "sex"));
            entity.setStatus(getInt(cursor, "status"));
            entity.setSchoolname(getString(cursor, "schoolname"));
            entity.setTopsign(getInt(cursor, "topsign"));
            entity.setInsertTime(getLong(cursor, "insertTime"));
            entity.setAttentionTime(getLong(cursor, "attentionTime"));
            entity.setAlias(getString(cursor, "alias"));
            return entity;
        }
    };

    /**
     * Fills only uid, puid, name, nick, dept, pic, cata and schoolname; every other field keeps
     * the default of a new ContactPersonInfo. The search paths that return one row per uid use it.
     */
    public static final RowMapper<ContactPersonInfo> briefMapper = new BaseRowMapper<ContactPersonInfo>() {
        @Override
        public ContactPersonInfo mapRow(Cursor cursor) throws SQLiteException {
            ContactPersonInfo entity = new ContactPersonInfo();
            entity.setUid(getString(cursor, "uid"));
            entity.setPuid(getString(cursor, "puid"));
            entity.setName(getString(cursor, "name"));
            entity.setNick(getString(cursor, "nick"));
            entity.setDept(getString(cursor, "dept"));
            entity.setPic(getString(cursor, "pic"));
            entity.setCata(getInt(cursor, "cata"));
            entity.setSchoolname(getString(cursor, "schoolname"));
            return entity;
        }
    };

    /**
     * Synchronized so that two threads calling at once cannot each create an instance; only the
     * application context is stored, not the caller's context.
     */
    public static synchronized ContactPersonInfoDao getInstance(Context context) {
        if (instance == null)
            instance = new ContactPersonInfoDao(context.getApplicationContext());
        return instance;
    }

    /**
     * 插入通讯录列表
     */
    public boolean insertAll(List<ContactPersonInfo> list) {
        long t1 = System.currentTimeMillis();
        // A null or empty list returns false before any transaction is opened.
        if (list == null || list.isEmpty()) return false;

        // Collects a quoted, comma-separated list of the inserted uids, used by the delete that
        // runs after the loop.
        StringBuilder sb = new StringBuilder();
        SQLiteDatabase db = dbHelper.getWriteDb();

        boolean result = true;
        db.beginTransaction();
        for (int i = 0; i < list.size(); i++) {
            ContactPersonInfo contact = list.get(i);
            // Null contacts and blank uids are skipped: they are neither inserted nor added to the
            // uid list.
            if (contact == null || TextUtils.isEmpty(contact.getUid()))
                continue;
            sb.append("\"");
            // Doubles any double quote inside the uid, so the uid a"b is written as "a""b".
            sb.append(contact.getUid().replace("\"", "\"\""));
            sb.append("\"");
            // The comma depends on the index, not on what follows, so a skipped last element
            // leaves a trailing comma. Example: [A, null] gives "A", and the comma is stripped
            // before the list is wrapped.
            if (i < list.size() - 1) {
                sb.append(",");
            }
            ContentValues values = toContentValues(contact);
            long row = NBSSQLiteInstrumentation.insert(db, "ContactPersonInfo", null, values);
            // The first failed insert stops the loop; result is then false, so the transaction is
            // never marked successful.
            if (row <= 0) {
                result = false;
                break;
            }
        }
        // Runs after the inserts, so it removes cata 8 rows both from earlier calls and from this
        // batch. It runs even after a failed insert, but that failure rolls it back too.
        if (sb.length() > 0) {
            if (sb.substring(sb.length() - 1, sb.length()).equals(",")) {
                sb.deleteCharAt(sb.length() - 1);
            }
            // Wraps the list in parentheses, e.g. "a","b" becomes ("a","b"), to complete the IN
            // clause.
            sb.insert(0, "(").append(")");
            String clause = "cata =8 and uid in " + sb.toString();
            NBSSQLiteInstrumentation.delete(db, "ContactPersonInfo", clause, null);
        }
        // endTransaction commits only when setTransactionSuccessful ran; otherwise it rolls back
        // every insert and the delete made in this call.
        if (result)
            db.setTransactionSuccessful();
        db.endTransaction();

        long t2 = System.currentTimeMillis();
        long t = t2 - t1;
        String tip = "insertAllContactOrFriends:size=" + list.size() + " ; time=" + t;
        return result;
    }

    /**
     * Maps all 25 entity fields, including id, to columns of the same names that fullMapper reads,
     * so both lists must stay in step.
     */
    private ContentValues toContentValues(ContactPersonInfo contact) {
        ContentValues values = new ContentValues();
        values.put("id", contact.getId());
        values.put("uid", contact.getUid());
        values.put("puid", contact.getPuid());
        values.put("fid", contact.getFid());
        values.put("dxfid", contact.getDxfid());
        values.put("ppfid", contact.getPpfid());
        values.put("name", contact.getName());
        values.put("nick", contact.getNick());
        values.put("cata", contact.getCata());
        values.put("phone", contact.getPhone());
        values.put("email", contact.getEmail());
        values.put("fullpinyin", contact.getFullpinyin());
        values.put("simplepinyin", contact.getSimplepinyin());
        values.put("dept", contact.getDept());
        values.put("dept_id", contact.getDeptID());
        values.put("rights", contact.getRights());
        values.put("pic", contact.getPic());
        values.put("type", contact.getType());
        values.put("sex", contact.getSex());
        values.put("status", contact.getStatus());
        values.put("schoolname", contact.getSchoolname());
        values.put("topsign", contact.getTopsign());
        values.put("insertTime", contact.getInsertTime());
        values.put("attentionTime", contact.getAttentionTime());
        values.put("alias", contact.getAlias());
        return values;
    }

    /**
     * The existence check reads the table for the contact's uid and cata, so a contact that is
     * cached but not stored is inserted, and one stored under another cata gets a row of its own.
     */
    public boolean save(ContactPersonInfo contact) {
        // A null contact returns false before the table or the cache is touched.
        if (contact == null)
            return false;
        ContactPersonInfo temp = getByUidAndCata(contact.getUid(), contact.getCata());
        if (temp != null)
            return update(contact);
        else
            return insert(contact);
    }

    public boolean insert(ContactPersonInfo contact) {
        // The cache is written before the table, so the cache holds the contact even when the
        // insert fails.
        ContactCache.getInstance().put(contact);

        SQLiteDatabase db = dbHelper.getWriteDb();
        ContentValues values = toContentValues(contact);
        long row = NBSSQLiteInstrumentation.insert(db, "ContactPersonInfo", null, values);
        // True only when SQLite returned a row id above zero.
        return row > 0;
    }

    public boolean update(ContactPersonInfo contact) {

        // As in insert, the cache is updated whether or not any row matches.
        ContactCache.getInstance().put(contact);

        SQLiteDatabase db = dbHelper.getWriteDb();
        ContentValues values = toContentValues(contact);
        // Matches on uid and cata, so the uid's rows of other cata values keep their own values.
        String clause = "uid=? and cata=?";
        // cata is bound as text, e.g. 2 becomes "2".
        String[] args = new String[]{contact.getUid(), "" + contact.getCata()};
        int row = NBSSQLiteInstrumentation.update(db, "ContactPersonInfo", values, clause, args);
        return row > 0;
    }

    /**
     * Sets the alias on every row of this uid, whatever its cata, and returns true when at least
     * one row changed.
     */
    public boolean updateAliasByUid(String uid, String alias) {
        ContentValues values = new ContentValues();
        values.put("alias", alias);
        SQLiteDatabase db = dbHelper.getWriteDb();
        String clause = "uid=?";
        String[] args = new String[]{uid};

        boolean result = false;
        int row = NBSSQLiteInstrumentation.update(db, "ContactPersonInfo", values, clause, args);
        if (row > 0) {
            result = true;
        }

        // Only after a successful update are the rows read back; the row that get returns replaces
        // the cached entry for this contact.
        if (result) {
            String[] uids = new String[]{uid};
            Cursor cursor = NBSSQLiteInstrumentation.query(db, "ContactPersonInfo", null, clause, uids, null, null, null);
            ContactPersonInfo cache = get(cursor, fullMapper);
            ContactCache.getInstance().put(cache);
        }

        return result;
    }

    /**
     * Same as updateAliasByUid but keyed by puid, and the alias is also copied into PersonInGroup.
     */
    public boolean updateAliasByPuid(String puid, String alias) {
        ContentValues values = new ContentValues();
        values.put("alias", alias);
        SQLiteDatabase db = dbHelper.getWriteDb();
        String clause = "puid=?";
        String[] args = new String[]{puid};

        boolean result = false;
        int row = NBSSQLiteInstrumentation.update(db, "ContactPersonInfo", values, clause, args);
        if (row > 0) {
            result = true;
        }

        // The PersonInGroup update result is ignored, so the return value and the cache refresh
        // depend only on ContactPersonInfo.
        NBSSQLiteInstrumentation.update(db, "PersonInGroup", values, clause, args);

        if (result) {
            String[] puids = new String[]{puid};
            Cursor cursor = NBSSQLiteInstrumentation.query(db, "ContactPersonInfo", null, clause, puids, null, null, null);
            ContactPersonInfo cache = get(cursor, fullMapper);
            ContactCache.getInstance().put(cache);
        }

        return result;
    }

    /**
     * Filters uids in place, so the caller's list is changed and is then read again by the
     * background task. Cached uids and uids already being loaded are removed; the rest are marked
     * loading, so an overlapping call skips them.
     */
    public void loadByUids(final List<String> uids, final LoadCallback callBack, final Executor executor) {
        // Walks backward so removing index i does not shift entries not yet visited. Example: [a,
        // b, c] with b cached leaves [a, c].
        for (int i = uids.size() - 1; i >= 0; i--) {
            String uid = uids.get(i);
            ContactPersonInfo cinfo = ContactCache.getInstance().getByUid(uid);
            if (cinfo != null || ContactCache.getInstance().isLoading(uid)) {
                uids.remove(i);
            } else {
                ContactCache.getInstance().markLoading(uid);
            }
        }
        // When every uid was removed, it returns without starting a task and without calling
        // callBack.
        if (uids.isEmpty()) return;
        AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {
            @Override
            public String doInBackground(Void... params) {
                long t1 = System.currentTimeMillis();
                // Runs on the executor's thread; each row found goes into the cache.
                List<ContactPersonInfo> list = getByUids(uids);
                for (ContactPersonInfo info : list) {
                    ContactCache.getInstance().put(info);
                }
                // Every remaining uid is unmarked, including uids with no row, so a later call can
                // ask for them again.
                for (String uid : uids) {
                    ContactCache.getInstance().unmarkLoading(uid);
                }
                long t2 = System.currentTimeMillis();
                long t = t2 - t1;
                String tip;
                tip = "loadPersonListByUidsForConversation:" + t + ";   listSize:" + uids.size() + ";" + list.size();
                return null;
            }

            @Override
            public void onPostExecute(String s) {
                // AsyncTask calls this on the main thread after doInBackground; the callback
                // always receives null, because that is what doInBackground returns.
                if (callBack != null)
                    callBack.onPostExecute(s);
            }
        };
        asyncTask.executeOnExecutor(executor);
    }

    /**
     * A null or empty list gives a new empty list without touching the database.
     */
    public List<ContactPersonInfo> getByUids(List<String> uids) {
        if (uids == null || uids.isEmpty()) return new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        for (int i = 0; i < uids.size(); i++) {
            String uid = uids.get(i);
            sb.append("'");
            // Single quotes are doubled to keep each uid a literal, e.g. o'k becomes 'o''k'. A
            // null uid becomes the text "null" through String.valueOf.
            sb.append(String.valueOf(uid).replace("'", "''"));
            sb.append("'");
            if (i < uids.size() - 1) {
                sb.append(",");
            }
        }
        sb.append(")");
        SQLiteDatabase db = dbHelper.getReadDb();
        // Example: uids a and b give the clause uid in ('a','b').
        String clause = "uid in " + sb.toString();
        Cursor cursor = NBSSQLiteInstrumentation.query(db, "ContactPersonInfo", null, clause, null, null, null, null);
        // Returns every row of each uid, so a uid stored under several cata values appears once
        // for each.
        return query(cursor, fullMapper);
    }

    /**
     * A null or empty list returns false; null contacts and blank uids are skipped inside the
     * single transaction.
     */
    public boolean saveAll(List<ContactPersonInfo> list) {
        if (list == null || list.isEmpty()) return false;

        SQLiteDatabase db = dbHelper.getWriteDb();

        boolean result = true;
        db.beginTransaction();
        for (ContactPersonInfo contact : list) {
            if (contact == null || TextUtils.isEmpty(contact.getUid())) continue;

            ContentValues values = toContentValues(contact);

            String clause = "uid=? and cata =8";
            String[] args = new String[]{contact.getUid()};
            // The contact's cata 8 row is removed first, so the lookup below cannot find one under
            // cata 8 and a contact with cata 8 is always inserted afresh.
            NBSSQLiteInstrumentation.delete(db, "ContactPersonInfo", clause, args);

            ContactPersonInfo temp = getByUidAndCata(contact.getUid(), contact.getCata());
            long row = 0;
            // An existing row keeps its stored status. The update result is not checked, so only a
            // failed insert stops the loop; update also puts the contact into the cache.
            if (temp != null) {
                contact.setStatus(temp.getStatus());
                contact.setCata(temp.getCata());
                update(contact);
            } else {
                row = NBSSQLiteInstrumentation.insert(db, "ContactPersonInfo", null, values);
                if (row <= 0) {
                    result = false;
                    break;
                }
            }
        }
        // Any failed insert leaves the transaction unmarked, so all deletes, updates and inserts
        // of this call roll back.
        if (result)
            db.setTransactionSuccessful();
        db.endTransaction();
        return result;
    }

    public boolean saveProfile(UserProfile profile) {
        // A blank uid returns false without any write.
        if (TextUtils.isEmpty(profile.getUid())) return false;

        SQLiteDatabase db = dbHelper.getWriteDb();
        String clause = "uid=?";
        String[] args = new String[]{profile.getUid()};
        Cursor cursor = NBSSQLiteInstrumentation.query(db, "ContactPersonInfo", null, clause, args, null, null, null);
        boolean result = false;
        // Every row of the uid counts, whatever its cata.
        if (exist(cursor)) {
            // Passing -1 leaves cata out of the values, so each existing row of this uid keeps its
            // own cata while the profile fields overwrite it.
            ContentValues values = toProfileValues(profile, -1);
            String clauseUpdate = "uid=?";
            String[] argsUpdate = new String[]{profile.getUid()};
            int row = NBSSQLiteInstrumentation.update(db, "ContactPersonInfo", values, clauseUpdate, argsUpdate);
            if (row > 0) {
                result = true;
            }
        } else {
            // A profile with no row yet is stored under cata 8.
            ContentValues values = toProfileValues(profile, 8);
            long row = NBSSQLiteInstrumentation.insert(db, "ContactPersonInfo", null, values);
            if (row > 0) {
                result = true;
            }
        }
        // After a successful write the row is read back, put in the cache and posted as a
        // ContactInfoEvent on the default EventBus, so subscribers see the stored values rather
        // than the raw profile.
        if (result) {
            String[] uids = new String[]{profile.getUid()};
            cursor = NBSSQLiteInstrumentation.query(db, "ContactPersonInfo", null, clause, uids, null, null, null);
            ContactPersonInfo contactInfo = get(cursor, fullMapper);
            ContactCache.getInstance().put(contactInfo);
            EventBus.getDefault().post(new ContactInfoEvent(contactInfo));
            cursor.close();
        }

        return result;
    }

    /**
     * Only a positive cata is written; e.g. -1 leaves the column untouched on update, while 8 sets
     * it on insert. Fields such as type, status, alias and pinyin are not included, so an update
     * leaves them as stored.
     */
    private ContentValues toProfileValues(UserProfile profile, int cata) {
        ContentValues values = new ContentValues();
        values.put("uid", profile.getUid());
        values.put("puid", profile.getPuid());
        values.put("fid", profile.getFid());
        values.put("name", profile.getName());
        values.put("nick", profile.getNick());
        if (cata > 0) {
            values.put("cata", cata);
        }
        values.put("phone", profile.getPhone());
        values.put("email", profile.getEmail());
        values.put("dept", profile.getDept());
        values.put("rights", profile.getRights());
        values.put("pic", profile.getPic());
        values.put("sex", profile.getSex());
        values.put("schoolname", profile.getSchoolname());
        return values;
    }

    public List<ContactPersonInfo> getAll() {
        SQLiteDatabase db = dbHelper.getReadDb();
        // Rows whose id is null are left out; every other row is returned, ungrouped.
        String clause = "id is not null ";
        Cursor cursor = NBSSQLiteInstrumentation.query(db, "ContactPersonInfo", null, clause, null, null, null, null);
        return query(cursor, fullMapper);
    }

    public List<ContactPersonInfo> getAllContacts() {
        // Covers rows whose cata is below 8, one result per person as queryGrouped folds them.
        return queryGrouped("cata<8", null);
    }

    /**
     * Selects 15 columns plus sum(cata) named cata and groups by those 15, so rows that differ
     * only in cata or in unselected columns collapse into one. Example: a person stored with cata
     * 1 and 2 comes back once, with cata 3. where is inserted as raw SQL, so args must match its
     * placeholders in order.
     */
    public List<ContactPersonInfo> queryGrouped(String where, String[] args) {
        SQLiteDatabase db = dbHelper.getReadDb();
        String[] fields = {"uid", "name", "id", "fid", "puid", "nick",
                "phone", "email", "fullpinyin", "pic", "simplepinyin",
                "sex", "status", "dept", "schoolname"};
        StringBuilder sb = new StringBuilder();
        sb.append("select ");
        for (int i = 0; i < fields.length; i++) {
            sb.append(fields[i]);
            // Each field gets a trailing comma; the sum term that follows takes the last comma's
            // place.
            sb.append(",");
        }
        sb.append("sum(");
        sb.append("cata");
        sb.append(") as ");
        sb.append("cata");
        sb.append(" from ");
        sb.append("ContactPersonInfo");

        sb.append(" where ");
        sb.append(where);

        sb.append(" group by ");
        for (int i = 0; i < fields.length; i++) {
            sb.append(fields[i]);
            if (i < fields.length - 1) {
                sb.append(",");
            }
        }

        String sql = sb.toString();
        // The fields in the group by list must match the selected ones; a column selected but not
        // grouped would take its value from an arbitrary row of the group.
        Cursor cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, args);
        return query(cursor, fullMapper);
    }

    public List<ContactPersonInfo> getByCata(int cata) {
        SQLiteDatabase db = dbHelper.getReadDb();
        String clause = "cata=?";
        // cata is bound as text, e.g. 16 becomes "16".
        String[] args = new String[]{"" + cata};
        Cursor cursor = NBSSQLiteInstrumentation.query(db, "ContactPersonInfo", null, clause, args, null, null, null);
        return query(cursor, fullMapper);
    }

    public List<ContactPersonInfo> getByCataAndDept(String cata, String dept) {
        SQLiteDatabase db = dbHelper.getReadDb();
        // Both values are bound as given; cata arrives here as a string.
        String clause = "cata=? and dept_id=?";
        String[] args = new String[]{cata, dept};
        Cursor cursor = NBSSQLiteInstrumentation.query(db, "ContactPersonInfo", null, clause, args, null, null, null);
        return query(cursor, fullMapper);
    }

    public ContactPersonInfo getByUid(String uid) {
        // An empty uid returns null without touching the cache.
        if (TextUtils.isEmpty(uid)) return null;
        ContactPersonInfo result = ContactCache.getInstance().getByUid(uid);
        // On a cache miss, the row from get is put into the cache, so the next call is served from
        // the cache.
        if (result == null) {
            SQLiteDatabase db = dbHelper.getReadDb();
            String clause = "uid=?";
            String[] args = new String[]{uid};
            Cursor cursor = NBSSQLiteInstrumentation.query(db, "ContactPersonInfo", null, clause, args, null, null, null);
            result = get(cursor, fullMapper);
            ContactCache.getInstance().put(result);
        }
        return result;
    }

    public List<ContactPersonInfo> queryByWhere(String where, String[] args) {
        SQLiteDatabase db = dbHelper.getReadDb();
        // where is inserted as raw SQL, and group by uid returns one row per uid from select *;
        // briefMapper reads only its short set of fields.
        String sql = "select * from ContactPersonInfo where " + where + " group by uid";
        Cursor cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, args);
        return query(cursor, briefMapper);
    }

    public List<ContactPersonInfo> searchContacts(String filter) {
        // An empty filter returns null rather than an empty list.
        if (TextUtils.isEmpty(filter)) return null;
        // Spaces become wildcards, e.g. "li ming" gives "%li%ming%", so the words match in order
        // with anything between them.
        String pattern = "%" + filter.replace(" ", "%") + "%";
        StringBuilder sb = new StringBuilder();
        List<String> args = new ArrayList<>();
        sb.append("cata<8 and (name like ? or ");
        args.add(pattern);
        sb.append("simplepinyin like ? or "
                + "replace(fullpinyin,' ','') like ? or ");
        args.add(pattern);
        args.add(pattern);
        // Phone and email are searched only for filters longer than 3 characters, e.g. "1388" but
        // not "138", giving 6 arguments instead of 4.
        if (filter.length() > 3) {
            sb.append("phone like ? or ");
            args.add(pattern);
            sb.append("email like ?  or ");
            args.add(pattern);
        }
        // The parenthesis keeps the OR terms together under the cata<8 condition.
        sb.append("alias like ?)");
        args.add(pattern);
        return queryGrouped(sb.toString(), args.toArray(new String[0]));
    }

    /**
     * Keeps only rows with cata 1, 16 or 17, returns one row per uid, and orders the results by
     * cata.
     */
    public List<ContactPersonInfo> searchDistinctContacts(String filter) {
        if (TextUtils.isEmpty(filter)) return null;
        String pattern = "%" + filter.replace(" ", "%") + "%";
        StringBuilder sb = new StringBuilder();
        List<String> args = new ArrayList<>();
        sb.append("(");
        sb.append("name like ? or ");
        args.add(pattern);
        sb.append("simplepinyin like ? or "
                + "replace(fullpinyin,' ','') like ? or ");
        args.add(pattern);
        args.add(pattern);
        // Same length rule as searchContacts: phone and email join only when the filter is longer
        // than 3 characters.
        if (filter.length() > 3) {
            sb.append("phone like ? or ");
            args.add(pattern);
            sb.append("email like ? ");
            sb.append(" or ");
            args.add(pattern);
        }
        sb.append("alias like ?");
        sb.append(") and ");
        sb.append(" (");
        sb.append("cata");
        sb.append("=1");
        sb.append(" or ");
        sb.append("cata");
        sb.append("=16");
        sb.append(" or ");
        sb.append("cata");
        sb.append("=17");
        sb.append(")");
        // The argument of the alias placeholder above; the cata terms take none.
        args.add(pattern);

        SQLiteDatabase db = dbHelper.getReadDb();
        // With a min() aggregate, SQLite takes the bare columns from the row that holds the
        // minimum, so each uid's fields come from its lowest-cata row. Example: rows with cata 16
        // and 1 give the cata 1 row.
        String sql = "select min(cata) as cata,* from ContactPersonInfo"
                + " where " + sb.toString() + " group by uid order by cata";
        Cursor cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, args.toArray(new String[0]));

        return query(cursor, briefMapper);
    }

    /**
     * isTeacher picks the cata set: 1 or 16 when true, 2 or 4 otherwise. The rest follows
     * searchContacts, including the length rule for phone and email and the grouping by
     * queryGrouped.
     */
    public List<ContactPersonInfo> searchByKeywordAndType(String keyword, boolean isTeacher) {
        if (TextUtils.isEmpty(keyword)) return null;
        String pattern = "%" + keyword.replace(" ", "%") + "%";
        StringBuilder sb = new StringBuilder();
        List<String> args = new ArrayList<>();
        if (isTeacher)
            sb.append("(cata =1 or cata =16) and (");
        else
            sb.append("(cata =2 or cata =4) and (");

        sb.append("name like ? or ");
        args.add(pattern);
        sb.append("simplepinyin like ? or "
                + "replace(fullpinyin,' ','') like ? or ");
        args.add(pattern);
        args.add(pattern);
        if (keyword.length() > 3) {
            sb.append("phone like ? or ");
            args.add(pattern);
            sb.append("email like ?  or ");
            args.add(pattern);
        }
        sb.append("alias like ?)");
        args.add(pattern);

        return queryGrouped(sb.toString(), args.toArray(new String[0]));

    }

    /**
     * With isTeacher and type 1, the placeholder filters on fid; any other teacher search filters
     * on dept_id. Non-teacher searches also include cata 17.
     */
    public List<ContactPersonInfo> searchByKeywordAndTypeAndDept(String
                                                                         keyword, boolean isTeacher, int type, String dept) {
        if (TextUtils.isEmpty(keyword)) return null;
        String pattern = "%" + keyword.replace(" ", "%") + "%";
        StringBuilder sb = new StringBuilder();
        List<String> args = new ArrayList<>();
        if (isTeacher) {
            if (type == 1)
                sb.append("(cata =1 or cata =16) and fid=? and (");
            else
                sb.append("(cata =1 or cata =16) and dept_id=? and (");
        } else {
            sb.append("(cata =2 or cata =4 or cata =17) and dept_id=? and (");
        }
        // The dept argument is added first because its placeholder comes before the LIKE terms;
        // String.valueOf turns a null dept into the text "null".
        args.add(String.valueOf(dept));
        sb.append("name like ? or ");
        args.add(pattern);
        sb.append("simplepinyin like ? or "
                + "replace(fullpinyin,' ','') like ? or ");
        args.add(pattern);
        args.add(pattern);
        if (keyword.length() > 3) {
            sb.append("phone like ? or ");
            args.add(pattern);
            sb.append("email like ?  or ");
            args.add(pattern);
        }
        sb.append("alias like ?)");
        args.add(pattern);

        return queryGrouped(sb.toString(), args.toArray(new String[0]));
    }

    /**
     * A cached contact with a non-empty alias answers at once; otherwise every row of the uid is
     * read.
     */
    public String getAliasByUid(String uid) {
        ContactPersonInfo person = ContactCache.getInstance().getByUid(uid);
        if (person != null) {
            if (!TextUtils.isEmpty(person.getAlias())) {
                return person.getAlias();
            }
            // Clearing person sends a cached contact with an empty alias to the table search
            // below, so an alias stored under another cata can still be found.
            person = null;
        }
        if (person == null) {
            SQLiteDatabase db = dbHelper.getReadDb();
            String clause = "uid=?";
            String[] args = new String[]{uid};
            Cursor cursor = NBSSQLiteInstrumentation.query(db, "ContactPersonInfo", null, clause, args, null, null, null);
            List<ContactPersonInfo> list = query(cursor, fullMapper);
            ContactPersonInfo last = null;
            if (list != null) {
                // The first row with a non-empty alias is cached and its alias returned; rows are
                // tried in the order the query returns them.
                for (ContactPersonInfo item : list) {
                    last = item;
                    if (!TextUtils.isEmpty(item.getAlias())) {
                        ContactCache.getInstance().put(item);
                        return item.getAlias();
                    }
                }
            }
            // 没有备注时缓存最后一条记录
            if (last != null) {
                ContactCache.getInstance().put(last);
            }
        }
        // Reached when no row has an alias, including when the uid has no rows at all.
        return null;
    }

    /**
     * An empty puid returns null. After the cache, PersonInGroup is searched before
     * ContactPersonInfo, so an alias stored there wins.
     */
    public String getAliasByPuid(String puid) {
        if (TextUtils.isEmpty(puid)) return null;
        ContactPersonInfo person = ContactCache.getInstance().getByPuid(puid);
        if (person != null) {
            if (!TextUtils.isEmpty(person.getAlias())) {
                return person.getAlias();
            }
            person = null;
        }
        if (person == null) {
            SQLiteDatabase db = dbHelper.getReadDb();
            String clause = "puid=?";
            String[] args = new String[]{puid};
            Cursor cursor = NBSSQLiteInstrumentation.query(db, "PersonInGroup", null, clause, args, null, null, null);
            // PersonInGroup rows are mapped with fullMapper into ContactPersonInfo objects, and
            // such a row can end up in the cache.
            List<ContactPersonInfo> list = query(cursor, fullMapper);
            ContactPersonInfo last = null;
            if (list != null) {
                for (ContactPersonInfo item : list) {
                    last = item;
                    if (!TextUtils.isEmpty(item.getAlias())) {
                        ContactCache.getInstance().put(item);
                        return item.getAlias();
                    }
                }
            }

            // last is not reset here, so when ContactPersonInfo has no row for the puid, the last
            // PersonInGroup row is the one cached.
            clause = "puid=?";
            args = new String[]{puid};
            cursor = NBSSQLiteInstrumentation.query(db, "ContactPersonInfo", null, clause, args, null, null, null);
            list = query(cursor, fullMapper);
            if (list != null) {
                for (ContactPersonInfo item : list) {
                    last = item;
                    if (!TextUtils.isEmpty(item.getAlias())) {
                        ContactCache.getInstance().put(item);
                        return item.getAlias();
                    }
                }
            }
            // 没有备注时缓存最后一条记录
            if (last != null) {
                ContactCache.getInstance().put(last);
            }
        }
        return null;
    }

    public ContactPersonInfo getByName(String name) {
        // Same cache-then-table path as getByUid, but with no check for an empty name.
        ContactPersonInfo result = ContactCache.getInstance().getByName(name);
        if (result == null) {
            SQLiteDatabase db = dbHelper.getReadDb();
            String clause = "name=?";
            String[] args = new String[]{name};
            Cursor cursor = NBSSQLiteInstrumentation.query(db, "ContactPersonInfo", null, clause, args, null, null, null);
            result = get(cursor, fullMapper);
            ContactCache.getInstance().put(result);
        }
        return result;
    }

    /**
     * Skips the cache and returns every row with this exact name, one per cata.
     */
    public List<ContactPersonInfo> getListByName(String name) {
        SQLiteDatabase db = dbHelper.getReadDb();
        String clause = "name=?";
        String[] args = new String[]{name};
        Cursor cursor = NBSSQLiteInstrumentation.query(db, "ContactPersonInfo", null, clause, args, null, null, null);
        return query(cursor, fullMapper);
    }

    /**
     * Skips the cache and reads the table directly, which is what save and saveAll rely on to
     * decide between update and insert.
     */
    public ContactPersonInfo getByUidAndCata(String uid, int cata) {
        SQLiteDatabase db = dbHelper.getReadDb();
        String clause = "uid=? and cata=?";
        String[] args = new String[]{uid, "" + cata};
        Cursor cursor = NBSSQLiteInstrumentation.query(db, "ContactPersonInfo", null, clause, args, null, null, null);
        return get(cursor, fullMapper);
    }

    public ContactPersonInfo getByPuid(String puid) {
        // Same cache-then-table path as getByUid, with no check for an empty puid.
        ContactPersonInfo result = ContactCache.getInstance().getByPuid(puid);
        if (result == null) {
            SQLiteDatabase db = dbHelper.getReadDb();
            String clause = "puid=?";
            String[] args = new String[]{puid};
            Cursor cursor = NBSSQLiteInstrumentation.query(db, "ContactPersonInfo", null, clause, args, null, null, null);
            result = get(cursor, fullMapper);
            ContactCache.getInstance().put(result);
        }
        return result;
    }

    /**
     * Applies no cata filter and no outer parentheses, since the clause is only OR terms;
     * queryByWhere returns one brief row per uid. The length rule for phone and email is the same
     * as in searchContacts.
     */
    public List<ContactPersonInfo> searchByKeyword(String filter) {
        if (TextUtils.isEmpty(filter)) return null;
        String pattern = "%" + filter.replace(" ", "%") + "%";
        StringBuilder sb = new StringBuilder();
        List<String> args = new ArrayList<>();
        sb.append("name like ? or ");
        args.add(pattern);
        sb.append("simplepinyin like ? or "
                + "replace(fullpinyin,' ','') like ? or ");
        args.add(pattern);
        args.add(pattern);
        if (filter.length() > 3) {
            sb.append("phone like ? or ");
            args.add(pattern);
            sb.append("email like ?  or ");
            args.add(pattern);
        }
        sb.append("alias like ?");
        args.add(pattern);
        return queryByWhere(sb.toString(), args.toArray(new String[0]));
    }

    public List<ContactPersonInfo> getContacts(boolean isPerson) {
        SQLiteDatabase db = dbHelper.getReadDb();
        // True returns cata 1 rows ungrouped; false returns cata 2 and 4 rows folded by
        // queryGrouped, so a person stored under both comes back once, with cata 6.
        if (isPerson) {
            String sql = "select *  from ContactPersonInfo where cata=?";
            String[] selectionArgs = new String[]{"1"};
            Cursor cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, selectionArgs);
            return query(cursor, fullMapper);
        } else {
            return queryGrouped("cata=? or cata=?",
                    new String[]{"2", "4"});
        }
    }

    /**
     * 查询联系人的总数
     */
    public int countByType(boolean noGroup) {
        SQLiteDatabase db = dbHelper.getReadDb();
        String sql;
        String[] args;
        Cursor cursor;
        // This counts rows, not people: a person stored under both cata 2 and cata 4 adds 2 to the
        // count, while getContacts(false) returns that person once.
        if (noGroup) {
            sql = "select count(1) from ContactPersonInfo where "
                    + "cata=?";
            args = new String[]{"1"};
            cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, args);
        } else {
            sql = "select count(1) from ContactPersonInfo where "
                    + "cata=? or cata=?";
            args = new String[]{"2", "4"};
            cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, args);
        }
        int result = 0;
        // An empty cursor leaves the count at 0.
        if (cursor != null && cursor.moveToNext()) {
            result = cursor.getInt(0);
        }
        if (cursor != null) cursor.close();
        return result;
    }

    /**
     * Returns true whatever the delete removed; deleteCata2And4, deleteCata1, deleteByCata and
     * deleteByFid below do the same.
     */
    public boolean deleteCata124() {
        SQLiteDatabase db = dbHelper.getWriteDb();
        String clause = "cata =1 or cata =2 or cata =4";
        NBSSQLiteInstrumentation.delete(db, "ContactPersonInfo", clause, null);
        return true;
    }

    public boolean deleteCata2And4() {
        SQLiteDatabase db = dbHelper.getWriteDb();
        String clause = "cata =2 or cata =4";
        NBSSQLiteInstrumentation.delete(db, "ContactPersonInfo", clause, null);
        return true;
    }

    public boolean deleteCata1() {
        SQLiteDatabase db = dbHelper.getWriteDb();
        String clause = "cata =1";
        NBSSQLiteInstrumentation.delete(db, "ContactPersonInfo", clause, null);
        return true;
    }

    public boolean clearAll() {
        SQLiteDatabase db = dbHelper.getWriteDb();
        NBSSQLiteInstrumentation.delete(db, "ContactPersonInfo", null, null);
        // Along with the rows, two stored preference values are removed from the helper's context.
        PrefsUtil.remove(dbHelper.getContext(), "sp_key_friend_md5");
        PrefsUtil.remove(dbHelper.getContext(), "sp_key_dept_md5");
        return true;
    }


    public boolean deleteByPuidAndDept(String puid, String deptId) {
        SQLiteDatabase db = dbHelper.getWriteDb();
        // Only cata 17 rows of this puid and department are removed; the result is true when at
        // least one row went.
        String clause = "puid=? and dept_id=? and cata=17";
        String[] args = new String[]{puid, deptId};
        int row = NBSSQLiteInstrumentation.delete(db, "ContactPersonInfo", clause, args);
        return row > 0;
    }

    public boolean deleteFriend(String uid) {
        SQLiteDatabase db = dbHelper.getWriteDb();
        // Only the uid's cata 2 row is removed; its rows under other cata values stay.
        String clause = "uid=? and cata=2";
        String[] args = new String[]{uid};
        int row = NBSSQLiteInstrumentation.delete(db, "ContactPersonInfo", clause, args);
        return row > 0;
    }

    public boolean deleteByCata(int cata) {
        SQLiteDatabase db = dbHelper.getWriteDb();
        String clause = "cata =?";
        String[] args = new String[]{"" + cata};
        NBSSQLiteInstrumentation.delete(db, "ContactPersonInfo", clause, args);
        return true;
    }

    public boolean deleteByFid(String fid) {
        SQLiteDatabase db = dbHelper.getWriteDb();
        String clause = "fid =?";
        // Concatenating with "" turns a null fid into the text "null" instead of binding a null.
        String[] args = new String[]{"" + fid};
        NBSSQLiteInstrumentation.delete(db, "ContactPersonInfo", clause, args);
        return true;
    }

    /**
     * For each contact, removes its row for the given department and cata, then inserts the
     * contact's own values, so the new row takes dept_id and cata from the contact, not from the
     * parameters. One transaction covers all of them.
     */
    public boolean replaceInDept(List<ContactPersonInfo> list, String cata, String deptId) {
        if (list == null || list.isEmpty())
            return false;

        SQLiteDatabase db = dbHelper.getWriteDb();
        boolean success = true;

        db.beginTransaction();
        for (ContactPersonInfo contact : list) {
            if (contact == null || TextUtils.isEmpty(contact.getUid()))
                continue;

            ContentValues values = toContentValues(contact);
            String clause = "uid=? and dept_id=? and cata =?";
            String[] args = new String[]{contact.getUid(), deptId, cata};
            NBSSQLiteInstrumentation.delete(db, "ContactPersonInfo", clause, args);

            long rowId = NBSSQLiteInstrumentation.insert(db, "ContactPersonInfo", null, values);

            // A failed insert ends the loop; the transaction then rolls back every delete and
            // insert of this call.
            if (rowId <= 0) {
                success = false;
                break;
            }
        }

        if (success)
            db.setTransactionSuccessful();
        db.endTransaction();

        return success;

    }

    /**
     * Each delete runs on its own with no transaction, so a failure partway leaves the earlier
     * deletes in place.
     */
    public void deleteFromDept(List<ContactPersonInfo> list, String cata, String deptId) {
        SQLiteDatabase db = dbHelper.getWriteDb();
        for (ContactPersonInfo contact : list) {
            String clause = "uid=? and dept_id=? and cata =?";
            String[] args = new String[]{contact.getUid(), deptId, cata};
            NBSSQLiteInstrumentation.delete(db, "ContactPersonInfo", clause, args);
        }
    }

    /**
     * Updates name and pic on every row of the uid, or inserts a new row with cata 8 when none
     * exists; the result comes from the finally block.
     */
    public boolean upsertPerson(String name, String uid, String pic) {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        ContentValues values = null;
        boolean result = true;
        try {
            db = dbHelper.getWriteDb();
            String clause = "uid=?";
            String[] args = new String[]{uid};
            cursor = NBSSQLiteInstrumentation.query(db, "ContactPersonInfo", null, clause, args, null, null, null);
            values = new ContentValues();
            values.put("uid", uid);
            values.put("name", name);
            values.put("pic", pic);
            // A null cursor returns false, and the finally block skips the write because it checks
            // the same cursor.
            if (cursor == null) {
                return false;
            }
        } catch (Exception ex) {
        } finally {
            // 只要查询到了cursor，就执行更新或插入
            if (cursor != null) {
                // Any existing row of the uid, whatever its cata, turns this into an update; the
                // update leaves cata unchanged.
                if (cursor.getCount() > 0) {
                    String clauseUpdate = "uid=?";
                    String[] argsUpdate = new String[]{uid};
                    int row = NBSSQLiteInstrumentation.update(db, "ContactPersonInfo", values, clauseUpdate, argsUpdate);
                    if (row <= 0) {
                        result = false;
                    }
                } else {
                    values.put("cata", 8);
                    long row = NBSSQLiteInstrumentation.insert(db, "ContactPersonInfo", null, values);
                    if (row <= 0) {
                        result = false;
                    }
                }
                cursor.close();
                return result;
            }
        }
        // Reached only when the query threw before a cursor was assigned; the empty catch swallows
        // that exception.
        return false;
    }
}
