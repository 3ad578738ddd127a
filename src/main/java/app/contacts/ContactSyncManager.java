/*
 * Keeps a local contacts cache in three stores, for departments, people and units, filled from
 * server lists on a background executor. validateCache checks the unit table, a stored
 * contactVersion and a person count, and starts a full sync when any of them fails its test.
 * loadContacts refreshes departments and units only, syncContacts rebuilds everything unit by
 * unit, and syncUnitContacts refreshes one unit. Each loader wraps its work in an AsyncTask whose
 * onPreExecute and onPostExecute forward to an optional LoadCallback, handing it the background
 * result. DEPT_MD5_KEY and contactVersion in PrefsUtil are written only after a successful person
 * response.
 */
package app.contacts;

import android.content.Context;
import android.os.AsyncTask;

import app.contact.db.ContactDepartmentDao;
import app.contact.db.ContactPersonInfoDao;
import app.contact.db.MultipleUnitsDao;
import app.contacts.unit.UnitRecordStore;
import base.task.LoadCallback;
import base.util.NetworkUtil;
import study.UrlHelper;
import study.concurrent.ExecutorFactory;
import study.util.JsonEntityParser;
import study.util.PrefsUtil;

import com.chaoxing.study.contacts.ContactPersonInfo;
import com.chaoxing.study.contacts.ContactsDepartmentInfo;
import com.chaoxing.study.contacts.MultipleUnitsInfo;
import com.chaoxing.study.contacts.R;
import com.chaoxing.study.contacts.bean.CataPersons;
import com.fanzhou.to.TMsg;
import com.fanzhou.to.TMsgList;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.apache.http.HttpEntity;

/*
 * 这个是同步通讯录的工具类
 * 1、在登录后，可调用validateCache来验证一下通讯录的本地缓存是否已生成
 * 2、在联系人界面，在加载联系人后，可通过syncContacts()方法来同步后台数据，然后在同步完成后更新界面*/

public class ContactSyncManager {
    /**
     * Preference key for the mcode from the last successful person response. When isCacheFirst is
     * false, it is read back and passed to UrlHelper.getUnitPersonUrl.
     */
    public static final String DEPT_MD5_KEY = "sp_key_dept_md5";
    public Context context;
    public ContactDepartmentDao cacheStore;
    public ContactPersonInfoDao personStore;
    public MultipleUnitsDao groupStore;
    /**
     * Static, so tasks from every manager instance are submitted to this one executor.
     */
    public static Executor executor =
            ExecutorFactory.create(1, 1, 3);

    /**
     * Looks up the three DAOs once. The context is kept for preferences, URLs and error strings
     * used inside the tasks.
     */
    public ContactSyncManager(Context context) {
        this.context = context;
        cacheStore = ContactDepartmentDao.getInstance(context);
        personStore = ContactPersonInfoDao.getInstance(context);
        groupStore = MultipleUnitsDao.getInstance(context);
    }

    /**
     * 验证通讯录缓存是否已完成
     */
    public void validateCache() {
        // Runs the check on the executor because it queries the database. The sync it may start is
        // submitted from that background thread as a new task.
        new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... params) {
                List<MultipleUnitsInfo> units = groupStore.getAllMultipleUnits();
                int contactVersion = PrefsUtil.getInt(context, "contactVersion", 0);
                int units_contacts_count = personStore.countByType(true);
                // Example: a stored contactVersion of 2 forces a full sync even when units and
                // contacts exist, because only a successful person load writes 3.
                if(units == null || units.isEmpty() || (contactVersion < 3) || (units_contacts_count == 0)){
                    //如果有新版本，则重新生成缓存
                    //如果缓存不存在，则生成缓存
                    syncContacts(null);
                }
                return null;
            }
        }.executeOnExecutor(executor);
    }

    /**
     * Refreshes departments and units without touching people.
     */
    public void loadContacts(LoadCallback loadCallback){
        refreshContacts(false, loadCallback);
    }

    /**
     * Replaces the department and unit tables from the server. Both tables are cleared only when
     * the department list arrives with result 1. Units are inserted only when their list arrives
     * with result 1 and is non-empty. The returned TMsg is a bare success marker without payload
     * when departments arrived, and null otherwise, whatever happened to the unit fetch.
     */
    public void refreshContacts(boolean isCacheFirst, final LoadCallback loadCallback){
        AsyncTask<Void, Void, Object>  task = new AsyncTask<Void, Void, Object>() {

            @Override
            public Object doInBackground(Void... params) {
                TMsgFetcher<ContactsDepartmentInfo> fetcher = new TMsgFetcher<>(context);
                String url = UrlHelper.getDepartmentListUrl(context);
                TMsgList<ContactsDepartmentInfo> tmsglist = fetcher.fetchList(url, ContactsDepartmentInfo.class);
                TMsg<CataPersons> result = null;
                if(tmsglist.getResult() == 1){
                    // Because groupStore is cleared here, a unit fetch that then fails leaves the
                    // unit table empty until the next load.
                    groupStore.clearAll();
                    cacheStore.clearAll();
                    List<ContactsDepartmentInfo> rawDatas = tmsglist.getMsg();
                    // Copying into a fresh list turns a null msg into an empty list, so the size
                    // check needs no null test.
                    List<ContactsDepartmentInfo> departList = new ArrayList<>();
                    if(rawDatas != null){
                        departList.addAll(rawDatas);
                    }
                    result = new TMsg<>();
                    result.setResult(1);

                    if(departList.size() > 0) {
                        cacheStore.insertAllDepartments(departList);
                    }
                }
                TMsgList<MultipleUnitsInfo> rawUnits = new TMsgFetcher<MultipleUnitsInfo>(context).fetchList(UrlHelper.getUnitListUrl(), MultipleUnitsInfo.class);
                if(rawUnits.getResult() == 1) {
                    List<MultipleUnitsInfo> dataList = rawUnits.getMsg();
                    List<MultipleUnitsInfo> list = new ArrayList<>();
                    if (dataList != null) {
                        list.addAll(dataList);
                    }
                    if (list.size() > 0) {
                        groupStore.insertAllMultipleUnits(list);
                    }
                }
                return result;
            }

            @Override
            public void onPostExecute(Object result) {
                if(loadCallback != null) {
                    loadCallback.onPostExecute(result);
                }
            }

            @Override
            public void onPreExecute() {
                if (loadCallback != null) {
                    loadCallback.onPreExecute();
                }
            }
        };
        task.executeOnExecutor(executor);
    }
    /**
     * 同步通讯录，有更新版本时使用此方法，先将所有数据清空重新加载
     */
    public void syncContacts(final LoadCallback loadCallback) {
        // Always passes isCacheFirst false, so the stored mcode goes into each unit's person
        // request.
        fullSync(false, loadCallback);
    }

    /**
     * Full rebuild. When the department list arrives with result 1, it clears the unit, department
     * and person tables and inserts its departments. Then, for each unit in the unit list, it
     * fetches that unit's departments and then its people, one request after another on this
     * background thread. The value returned is the last unit's person result, or null when the
     * unit list failed or was empty. Results for earlier units are not passed to the callback.
     */
    public void fullSync(boolean isCacheFirst, final LoadCallback loadCallback) {
        AsyncTask<Void, Void, Object> task = new AsyncTask<Void, Void, Object>() {

            @Override
            public void onPostExecute(Object result) {
                if(loadCallback != null) {
                    loadCallback.onPostExecute(result);
                }
            }

            @Override
            public Object doInBackground(Void... params) {
                TMsgFetcher<ContactsDepartmentInfo> fetcher = new TMsgFetcher<>(context);
                String url = UrlHelper.getDepartmentListUrl(context);
                TMsgList<ContactsDepartmentInfo> tmsglist = fetcher.fetchList(url, ContactsDepartmentInfo.class);
                // If this list does not arrive with result 1, nothing is cleared, and the units
                // below are still fetched and inserted alongside the existing rows.
                if(tmsglist.getResult() == 1){
                    groupStore.clearAll();
                    cacheStore.clearAll();
                    personStore.clearAll();
                    List<ContactsDepartmentInfo> rawDatas = tmsglist.getMsg();
                    List<ContactsDepartmentInfo> departList = new ArrayList<>();
                    if(rawDatas != null){
                        departList.addAll(rawDatas);
                    }

                    // Inserted even when the list is empty, unlike refreshContacts, which skips an
                    // empty list.
                    cacheStore.insertAllDepartments(departList);
                }


                TMsgFetcher<MultipleUnitsInfo> unitsFetcher = new TMsgFetcher<>(context);
                String unitsUrl = UrlHelper.getUnitListUrl();
                TMsgList<MultipleUnitsInfo> unitsList = unitsFetcher.fetchList(unitsUrl, MultipleUnitsInfo.class);
                TMsg<CataPersons> obtainCacheResult = null;
                if(unitsList.getResult() == 1){
                    List<MultipleUnitsInfo> rawDatas = unitsList.getMsg();
                    List<MultipleUnitsInfo> units = new ArrayList<>();
                    if(rawDatas != null){
                        units.addAll(rawDatas);
                    }
                    // An empty unit list skips the per-unit loop, so no people are loaded and the
                    // method returns null.
                    if(units.size() > 0){
                        groupStore.insertAllMultipleUnits(units);
                        // Example: with units A and B, the requests run A departments, A people, B
                        // departments, B people, and the callback receives B's person result.
                        for(int i = 0;i < units.size(); i ++){
                            //先加载机构，再生成机构的部门
                            TMsgFetcher<ContactsDepartmentInfo> unitsDeparFetcher = new TMsgFetcher<>(context);
                            String unitDeparUrl = UrlHelper.getUnitDepartmentUrl(context, units.get(i).getFid());
                            TMsgList<ContactsDepartmentInfo> unitsDepartList = unitsDeparFetcher.fetchList(unitDeparUrl, ContactsDepartmentInfo.class);
                            // A unit is recorded in UnitRecordStore only when its departments
                            // arrive with result 1. Its people are requested either way.
                            if(unitsDepartList.getResult() == 1){
                                List<ContactsDepartmentInfo> rawUnitDepars = unitsDepartList.getMsg();
                                List<ContactsDepartmentInfo> unitDepars = new ArrayList<>();
                                if(rawUnitDepars != null){
                                    unitDepars.addAll(rawUnitDepars);
                                }
                                cacheStore.insertAllDepartments(unitDepars);

                                UnitRecordStore unitRecordStore = UnitRecordStore.getInstance(context);
                                unitRecordStore.saveUnit(units.get(i).getFid());
                            }
                            // The stored mcode is read again for each unit, and each success below
                            // overwrites it. So unit B's request carries the mcode that unit A's
                            // response returned.
                            String md5 = "";
                            if (!isCacheFirst){
                                md5 = PrefsUtil.getString(context, DEPT_MD5_KEY, "");
                            }
                            //获取机构的人员信息
                            String unitPersonUrl = UrlHelper.getUnitPersonUrl(context, null, null, md5, units.get(i).getFid());
                            // Each unit starts without a result, so an earlier unit's is not
                            // processed again when this request throws.
                            obtainCacheResult = null;
                            try {
                                // The handler parses only when NetworkUtil reports status code 1.
                                // Any other code returns null, which becomes the error result
                                // below.
                                obtainCacheResult = NetworkUtil.request(unitPersonUrl, false, 60000,
                                        new NetworkUtil.ResponseHandler<TMsg<CataPersons>>() {

                                            @SuppressWarnings("unchecked")
                                            @Override
                                            public TMsg<CataPersons> handle(int statusCode,
                                                                       HttpEntity entity) {
                                                TMsg<CataPersons> result = null;
                                                if (statusCode == 1) {
                                                    result = JsonEntityParser.parse(entity, TMsg.class, CataPersons.class);
                                                }
                                                return result;
                                            }
                                        });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Null turns into an error result for this unit.
                            if (obtainCacheResult == null) {
                                obtainCacheResult = TMsg.generateErrorResult(context, null, context.getString(R.string.exception_json_syntax));
                            } else {
                                // On success the mcode is stored even when msg is null. People are
                                // inserted, and contactVersion set to 3, only when a CataPersons
                                // body is present. The person table is cleared only once at the
                                // start, so each unit's people are appended to it.
                                if (obtainCacheResult.getResult() == 1) {
                                    PrefsUtil.putString(context, DEPT_MD5_KEY, obtainCacheResult.getMcode());
                                    CataPersons cata = obtainCacheResult.getMsg();
                                    if (cata != null) {
                                        cata.updateCata();
                                        List<ContactPersonInfo> allUserList=cata.getAllUserList();
                                        personStore.insertAll(allUserList);
                                        PrefsUtil.putInt(context, "contactVersion", 3);
                                    }
                                }
                            }
                        }
                    }
                }
                return obtainCacheResult;
            }

            @Override
            public void onPreExecute() {
                if (loadCallback != null) {
                    loadCallback.onPreExecute();
                }
            }
        };
        task.executeOnExecutor(executor);
    }

    /**
     * 加载机构成员
     * @param unitId 机构Id
     */
    public void syncUnitContacts(final LoadCallback loadCallback, final String unitId) {
        // Delegates with isCacheFirst false, so the stored mcode goes into the person request.
        syncSingleUnit(false, loadCallback, unitId);
    }

    /**
     * Refreshes one unit. It deletes the unit's departments, refetches and stores them and records
     * the unit, then requests the unit's people and on success replaces that unit's people. It
     * returns the person response if the request returned one. It returns a success marker without
     * payload when the departments arrived but the person request threw. Otherwise it returns an
     * error result.
     */
    public void syncSingleUnit(boolean isCacheFirst, final LoadCallback loadCallback, final String unitId) {
        AsyncTask<Void, Void, Object> task = new AsyncTask<Void, Void, Object>() {

            @Override
            public void onPostExecute(Object result) {
                if(loadCallback != null) {
                    loadCallback.onPostExecute(result);
                }
            }

            @Override
            public Object doInBackground(Void... params) {
                // Deleted before the fetch, so a failed department fetch leaves this unit with no
                // departments.
                cacheStore.deleteByFid(unitId);
                //先加载机构，再生成机构的部门
                TMsgFetcher<ContactsDepartmentInfo> unitsDeparFetcher = new TMsgFetcher<>(context);
                String unitDeparUrl = UrlHelper.getUnitDepartmentUrl(context, unitId);
                TMsgList<ContactsDepartmentInfo> unitsDepartList = unitsDeparFetcher.fetchList(unitDeparUrl, ContactsDepartmentInfo.class);
                TMsg<CataPersons> obtainCacheResult = null;
                // Set only when the person request returns without throwing; it tells a real
                // person response apart from the department marker.
                boolean personsAnswered = false;
                if(unitsDepartList.getResult() == 1){
                    List<ContactsDepartmentInfo> rawDatas = unitsDepartList.getMsg();
                    List<ContactsDepartmentInfo> departList = new ArrayList<>();
                    if(rawDatas != null){
                        departList.addAll(rawDatas);
                    }
                    // Success marker that is overwritten by whatever the person request returns,
                    // including null.
                    obtainCacheResult = new TMsg<>();
                    obtainCacheResult.setResult(1);
                    if(departList.size() > 0){
                        cacheStore.insertAllDepartments(departList);
                    }
                    UnitRecordStore unitRecordStore = UnitRecordStore.getInstance(context);
                    unitRecordStore.saveUnit(unitId);
                }
                String md5 = "";
                if (!isCacheFirst){
                    md5 = PrefsUtil.getString(context, DEPT_MD5_KEY, "");
                }
                String unitPersonUrl = UrlHelper.getUnitPersonUrl(context, null, null, md5, unitId);
                try {
                    obtainCacheResult = NetworkUtil.request(unitPersonUrl, false, 60000,
                            new NetworkUtil.ResponseHandler<TMsg<CataPersons>>() {

                                @SuppressWarnings("unchecked")
                                @Override
                                public TMsg<CataPersons> handle(int statusCode,
                                                           HttpEntity entity) {
                                    TMsg<CataPersons> result = null;
                                    if (statusCode == 1) {
                                        result = JsonEntityParser.parse(entity, TMsg.class, CataPersons.class);
                                    }
                                    return result;
                                }
                            });
                    personsAnswered = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (obtainCacheResult == null) {
                    obtainCacheResult = TMsg.generateErrorResult(context, null, context.getString(R.string.exception_json_syntax));
                } else {
                    // The department placeholder left by a person request that threw is no person
                    // response, so it changes no people.
                    if (personsAnswered && obtainCacheResult.getResult() == 1) {
                        // The unit's people are deleted only after a successful response, so a
                        // failed request keeps the old rows.
                        personStore.deleteByFid(unitId);
                        PrefsUtil.putString(context, DEPT_MD5_KEY, obtainCacheResult.getMcode());
                        CataPersons cata = obtainCacheResult.getMsg();
                        if (cata != null) {
                            cata.updateCata();
                            List<ContactPersonInfo> allUserList=cata.getAllUserList();
                            personStore.insertAll(allUserList);
                            PrefsUtil.putInt(context, "contactVersion", 3);
                        }
                    }
                }
                return obtainCacheResult;
            }

            @Override
            public void onPreExecute() {
                if (loadCallback != null) {
                    loadCallback.onPreExecute();
                }
            }
        };
        task.executeOnExecutor(executor);
    }
}
