package app.todo.schedule.sync;

import android.content.Context;
import android.os.Handler;

import base.util.NetworkUtil;
import base.util.NumberUtil;
import common.util.StringUtil;
import common.json.JsonUtil;
import app.core.common.net.RetrofitClient;
import app.core.module.remote.api.TodoApi;
import app.core.module.util.ListUtil;
import study.util.PrefsUtil;

import com.chaoxing.mobile.mobileoa.schedule.LabelActionParm;
import com.chaoxing.mobile.mobileoa.schedule.PushLabelActionParm;
import com.chaoxing.mobile.mobileoa.schedule.ScheduleActionParm;
import com.chaoxing.mobile.mobileoa.schedule.ScheduleInfo;
import com.chaoxing.mobile.mobileoa.schedule.ScheduleLabelInfo;
import com.chaoxing.mobile.mobileoa.schedule.ScheduleServerResult;
import com.chaoxing.mobile.mobileoa.schedule.ServerLabelData;
import com.chaoxing.mobile.mobileoa.schedule.ServerScheduleData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 实现服务端同步 新增删除修改
 */
public class ScheduleSync {
    /**
     * Client source value sent with every request: as a string argument in addTodo and addLabel,
     * and as a field of the JSON action bodies built by the other methods.
     */
    public static final int CLIENT_SOURCE = 0;

    public static void addTodo(Context context, ScheduleInfo scheduleInfo) {
        //app传0
        String currentTime = System.currentTimeMillis() + "";
        // The same currentTime string is both signed here and passed on as its own argument, so
        // the server receives the exact time that was signed.
        String signtodo = SignUtil.sign(currentTime, scheduleInfo.getAccount());

        RetrofitClient.getRetrofit("https://todo.service.example/")
                .create(TodoApi.class)
                .addTodo(scheduleInfo.getCid() + "",
                        new Gson().toJson(scheduleInfo),
                        CLIENT_SOURCE + "",
                        scheduleInfo.getAccount(),
                        CLIENT_SOURCE + "",
                        signtodo,
                        currentTime,
                        scheduleInfo.getAccount()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Non-2xx responses fall through without parsing, and onFailure below does
                // nothing, so neither changes the database.
                if (response.isSuccessful()) {
                    String body = response.body();

                    if (StringUtil.isEmpty(body)) {
                        return;
                    }
                    // A body that cannot be parsed gives a null result, which matches neither
                    // branch and is ignored.
                    ScheduleServerResult serverResult = JsonUtil.fromJson(body, ScheduleServerResult.class);
                    if (serverResult != null && serverResult.getResult() == 1) {
                        // On result 1 the data field holds the new server id as text. For example,
                        // data "42" for cid 7 leads to updateSid(7, 42), then state 0, the value
                        // every success path in this class writes.
                        int id = NumberUtil.toInt(serverResult.getData());
                        //需要更新SID!
                        ScheduleDbHelper.getInstance(context).updateSid(scheduleInfo.getCid(), id);
                        //更新doType
                        ScheduleDbHelper.getInstance(context).updateState(scheduleInfo.getCid(), 0);
                        String s = "新增待办成功：" + body;
                    } else if (serverResult != null && serverResult.getResult() == 0) {
                        String s = "新增待办失败：" + serverResult.getErrorMsg();
                    }

                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }


    public static void deleteTodo(Context context, ScheduleInfo scheduleInfo) {
        if (scheduleInfo == null) return;

        if (scheduleInfo.getSid() == 0) {
            ScheduleDbHelper.getInstance(context).deleteByCid(scheduleInfo.getCid());
            return;
        }

        ScheduleActionParm parm = new ScheduleActionParm();
        parm.setAccount(scheduleInfo.getAccount());
        parm.setClientSource(CLIENT_SOURCE);

        List<ServerScheduleData> serverScheduleDataList = new ArrayList<>();
        ServerScheduleData serverScheduleData = new ServerScheduleData();
        serverScheduleData.setId(scheduleInfo.getSid());
        serverScheduleData.setContent(new Gson().toJson(scheduleInfo));
        serverScheduleData.setIsFinished(scheduleInfo.getDonestate());
        //这里先不设置clientsourse
        serverScheduleDataList.add(serverScheduleData);
        parm.setTodos(serverScheduleDataList);

        String currentTime = System.currentTimeMillis() + "";
        String signtodo = SignUtil.sign(currentTime, scheduleInfo.getAccount());

        // The action object is sent as the raw JSON request body with this media type, while the
        // signature, time and account travel as separate arguments.
        final MediaType mediaType = MediaType.parse("text/json; charset=utf-8");

        RetrofitClient.getRetrofit("https://todo.service.example/")
                .create(TodoApi.class)
                .deleteTodo(RequestBody.create(mediaType, new Gson().toJson(parm)), signtodo, currentTime, scheduleInfo.getAccount()).enqueue(new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {

                    String body = response.body();
                    if (StringUtil.isEmpty(body)) {
                        return;
                    }
                    ScheduleServerResult serverResult = JsonUtil.fromJson(body, ScheduleServerResult.class);
                    // Only result 1 deletes the local row by cid. Result 0, an empty body or an
                    // unparseable body leaves it in place.
                    if (serverResult != null && serverResult.result == 1) {
                        //成功的
                        ScheduleDbHelper.getInstance(context).deleteByCid(scheduleInfo.getCid());

                    } else if (serverResult != null && serverResult.result == 0) {
                        String s = "删除待办失败：" + serverResult.errorMsg;
                    }

                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }


    public static void updateTodo(Context context, ScheduleInfo scheduleInfo) {

        ScheduleActionParm parm = new ScheduleActionParm();
        parm.setAccount(scheduleInfo.getAccount());
        parm.setClientSource(CLIENT_SOURCE);
        List<ServerScheduleData> serverScheduleDataList = new ArrayList<>();
        ServerScheduleData serverScheduleData = new ServerScheduleData();
        serverScheduleData.setId(scheduleInfo.getSid());
        serverScheduleData.setContent(new Gson().toJson(scheduleInfo));
        serverScheduleData.setIsFinished(scheduleInfo.getDonestate());
        serverScheduleDataList.add(serverScheduleData);

        parm.setTodos(serverScheduleDataList);

        String s = "修改待办: " + new Gson().toJson(parm);

        String currentTime = System.currentTimeMillis() + "";
        String signtodo = SignUtil.sign(currentTime, scheduleInfo.getAccount());

        final MediaType mediaType = MediaType.parse("text/json; charset=utf-8");

        RetrofitClient.getRetrofit("https://todo.service.example/")
                .create(TodoApi.class)
                .updateTodo(RequestBody.create(mediaType, new Gson().toJson(parm)), signtodo, currentTime, scheduleInfo.getAccount()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // As in the other single-item calls, HTTP errors, empty bodies and transport
                // failures end without any database write.
                if (response.isSuccessful()) {
                    String body = response.body();

                    if (StringUtil.isEmpty(body)) {
                        return;
                    }

                    ScheduleServerResult result = JsonUtil.fromJson(body, ScheduleServerResult.class);
                    if (result != null && result.result == 1) {
                        //置为0
                        ScheduleDbHelper.getInstance(context).updateState(scheduleInfo.getCid(),
                                0);

                    } else if (result != null && result.result == 0) {
                        String msg = "修改待办失败： " + result.errorMsg;
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }

    /**
     * Creates a label on the server. On result 1 it stores the returned server id on the local
     * label row and passes that id to the listener. A null label returns before any request is
     * built.
     */
    public static void addLabel(final Context context, ScheduleLabelInfo labelInfo,
                                final LabelAddListener listener) {
        if (labelInfo == null) return;
        //app传0
        String currentTime = System.currentTimeMillis() + "";
        String signLabel = SignUtil.sign(currentTime, labelInfo.getAccount());
        RetrofitClient.getRetrofit("https://todo.service.example/")
                .create(TodoApi.class)
                .addLabel(labelInfo.getCid() + "",
                        new Gson().toJson(labelInfo),
                        labelInfo.getLabelname(),
                        labelInfo.getAccount(),
                        CLIENT_SOURCE + "",
                        signLabel,
                        currentTime,
                        labelInfo.getAccount()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String body = response.body();
                    if (StringUtil.isEmpty(body)) {
                        return;
                    }

                    final ScheduleServerResult serverResult = JsonUtil.fromJson(body, ScheduleServerResult.class);
                    // Unlike addTodo, the data field here is itself a JSON object, which is parsed
                    // as ServerLabelData to read the server id.
                    if (serverResult != null && serverResult.result == 1) {
                        //更新labelId
                        final ServerLabelData serverLabelData = JsonUtil.fromJson(serverResult.data, ServerLabelData.class);
                        // Both writes use the local cid. Setting doType to 0 takes the row out of
                        // doType 1, which pushLabels sends with id 0 and which deleteLabel treats
                        // as a label that exists only locally.
                        ScheduleDbHelper.getInstance(context).setLabelId(labelInfo.getCid(), serverLabelData.getId());
                        //还有调用接口成功后多加个标识 有服务端id
                        ScheduleDbHelper.getInstance(context).setDoType(labelInfo.getCid(), 0);
                        final String s = "添加标签成功： " + body;
                        // The listener is called only on result 1, on whatever thread delivers
                        // this Retrofit callback; unlike the batch methods, nothing is posted
                        // through a Handler.
                        listener.onLabelAdded(serverLabelData.getId());
                    } else if (serverResult != null && serverResult.result == 0) {
                        final String s = "添加标签失败： " + serverResult.errorMsg;
                    }

                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    public static boolean deleteLabel(final Context context, final ScheduleLabelInfo labelInfo) {
        //1先更新本地状态已删除
        final List<ScheduleInfo> list = ScheduleDbHelper.getInstance(context).queryByLabelName(labelInfo.getLabelname(), labelInfo.getAccount());

        if (!ListUtil.isEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                ScheduleDbHelper.getInstance(context).updateLabel(list.get(i).getCid(), 0, "");
            }
        }
        // For example, doType 1 with sid 0 removes the row by cid and returns true without a
        // request. doType 1 with a non-zero sid skips both branches and keeps its doType.
        int doType = ScheduleDbHelper.getInstance(context).getDoType(labelInfo.getCid());

        if (doType == 1 && labelInfo.getSid() == 0) {
            ScheduleDbHelper.getInstance(context).removeByCid(labelInfo.getCid());
            return true;
        }

        // A label the server knows (sid not 0) and not in doType 1 is marked doType 3 before any
        // request. The mark stays in the database whether or not the request below is sent or
        // succeeds.
        if (doType != 1 && labelInfo.getSid() != 0) {
            ScheduleDbHelper.getInstance(context).setDoType(labelInfo.getCid(), 3);
        }

        //网络不可用修改本地数据已删除
        if (!NetworkUtil.isNetworkAvailable(context)) {
            if (!ListUtil.isEmpty(list)) {
                for (int i = 0; i < list.size(); i++) {
                    if (ScheduleDbHelper.getInstance(context).getState(list.get(i).getCid()) == 0) {
                        ScheduleDbHelper.getInstance(context).updateState(list.get(i).getCid(), 2);
                    }
                }
            }
            return true;
        }
        LabelActionParm parm = new LabelActionParm();
        parm.setId(labelInfo.getSid());
        parm.setAccount(labelInfo.getAccount());
        parm.setClientSource(CLIENT_SOURCE);

        List<ServerScheduleData> serverScheduleDataList = new ArrayList<ServerScheduleData>();
        if (!ListUtil.isEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                if (ScheduleDbHelper.getInstance(context).getState(list.get(i).getCid()) == 0) {
                    ServerScheduleData serverScheduleData = new ServerScheduleData();
                    serverScheduleData.setId(list.get(i).getSid());
                    // The label fields are cleared on the in-memory copies so the JSON sent
                    // matches the rows already unlinked in the database above.
                    list.get(i).setLableId(0);
                    list.get(i).setLable("");
                    serverScheduleData.setContent(new Gson().toJson(list.get(i)));
                    serverScheduleData.setClientSource(CLIENT_SOURCE);
                    serverScheduleData.setIsFinished(list.get(i).getDonestate());
                    serverScheduleDataList.add(serverScheduleData);
                }
            }
        }

        parm.setTodos(serverScheduleDataList);

        String s = new Gson().toJson(parm);

        String currentTime = System.currentTimeMillis() + "";
        String signtodo = SignUtil.sign(currentTime, labelInfo.getAccount());

        final MediaType mediaType = MediaType.parse("text/json; charset=utf-8");

        RetrofitClient.getRetrofit("https://todo.service.example/")
                .create(TodoApi.class)
                .deleteLabel(RequestBody.create(mediaType, new Gson().toJson(parm)), signtodo, currentTime, labelInfo.getAccount()).enqueue(new Callback<String>() {


            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {

                    String body = response.body();

                    final ScheduleServerResult result = JsonUtil.fromJson(body, ScheduleServerResult.class);
                    if (result != null && result.result == 1) {
                        //本地的删除
                        ScheduleDbHelper.getInstance(context).removeByCid(labelInfo.getCid());
                        if (!ListUtil.isEmpty(list)) {
                            for (int i = 0; i < list.size(); i++) {
                                if (ScheduleDbHelper.getInstance(context).getState(list.get(i).getCid()) == 0) {
                                    ScheduleDbHelper.getInstance(context).updateState(list.get(i).getCid(), 0);
                                }
                            }
                        }

                    } else if (result != null && result.result == 0) {
                        String s = "标签删除失败： " + result.errorMsg;
                        if (!ListUtil.isEmpty(list)) {
                            for (int i = 0; i < list.size(); i++) {
                                if (ScheduleDbHelper.getInstance(context).getState(list.get(i).getCid()) == 0) {
                                    ScheduleDbHelper.getInstance(context).updateState(list.get(i).getCid(), 2);
                                }
                            }
                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                String s = "删除标签请求失败： " + t.getMessage();
                if (!ListUtil.isEmpty(list)) {
                    for (int i = 0; i < list.size(); i++) {
                        if (ScheduleDbHelper.getInstance(context).getState(list.get(i).getCid()) == 0) {
                            ScheduleDbHelper.getInstance(context).updateState(list.get(i).getCid(), 2);
                        }
                    }
                }

            }
        });
        // Reached only after the request is enqueued. False tells the caller the remote deletion
        // has not finished yet.
        return false;

    }

    public static void pushTodos(final Context context, final String account,
                                 final TodoSyncCallback callback) {
        // Handler bound to the main looper, so the callback methods run on the UI thread whatever
        // thread delivers the Retrofit response.
        final Handler handler = new Handler(context.getMainLooper());
        final List<ScheduleInfo> list = ScheduleDbHelper.getInstance(context).queryTodos(account);
        // An empty outbox calls onSuccess on the caller's thread, as pushLabels does, so callers
        // get one signal either way.
        if (ListUtil.isEmpty(list)) {
            callback.onSuccess();
            return;
        }

        final ScheduleActionParm parm = new ScheduleActionParm();

        parm.setAccount(account);
        parm.setClientSource(CLIENT_SOURCE);
        List<ServerScheduleData> serverScheduleDataList = new ArrayList<>();

        // Each row carries its doType, full JSON and local cid. The cid is what the reply uses to
        // find the row again.
        for (int i = 0; i < list.size(); i++) {
            ServerScheduleData serverScheduleData = new ServerScheduleData();
            serverScheduleData.setDoType(list.get(i).getDoType());
            serverScheduleData.setContent(new Gson().toJson(list.get(i)));
            serverScheduleData.setcId(list.get(i).getCid());
            // For example, cid 7 with doType 1 and sid 0 is sent as id 0, while cid 8 with doType
            // 2 and sid 42 is sent as id 42.
            serverScheduleData.setId(
                    list.get(i).getDoType() == 1 ? 0 :
                            list.get(i).getSid());
            serverScheduleData.setIsFinished(list.get(i).getDonestate());
            serverScheduleDataList.add(serverScheduleData);
        }

        parm.setTodos(serverScheduleDataList);

        final MediaType mediaType = MediaType.parse("text/json; charset=utf-8");

        String currentTime = System.currentTimeMillis() + "";
        String signTodo = SignUtil.sign(currentTime, account);

        RetrofitClient.getRetrofit("https://todo.service.example/")
                .create(TodoApi.class)
                .pushTodos(RequestBody.create(mediaType, new Gson().toJson(parm)), signTodo, currentTime, account)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.isSuccessful()) {
                            String body = response.body();
                            if (StringUtil.isEmpty(body)) {
                                // An empty body counts as a failure here, unlike the single-item
                                // calls, which ignore it silently.
                                handler.post(callback::onError);
                                return;
                            }

                            final ScheduleServerResult result = JsonUtil.fromJson(body, ScheduleServerResult.class);
                            // On result 1 the data field is a JSON array of ServerScheduleData.
                            // For example, an entry with cId 7 and id 55 leads to updateSid(7, 55)
                            // and then state 0 for that row.
                            if (result != null && result.getResult() == 1) {
                                //更新sid 及状态
                                List<ServerScheduleData> list = JsonUtil.fromJson(result.getData(),
                                        new TypeToken<List<ServerScheduleData>>() {
                                        }.getType());
                                for (ServerScheduleData serverScheduleData : list) {
                                    ScheduleDbHelper.getInstance(context).updateSid(serverScheduleData.getcId(), serverScheduleData.getId());
                                    ScheduleDbHelper.getInstance(context).updateState(
                                            serverScheduleData.getcId(), 0);
                                }


                                // Runs after the per-row updates; rows the reply omitted stay
                                // pending for the next push.
                                ScheduleDbHelper.getInstance(context).markTodosSynced(account);

                                final String s = "推送待办成功： 条数 " + parm.getTodos().size();
                                handler.post(callback::onSuccess);

                            } else if (result != null && result.getResult() == 0) {
                                String msg = "推送待办失败：" + result.getErrorMsg();
                                handler.post(callback::onError);
                            } else {
                                // A null parse result, or any result other than 0 or 1, also
                                // reports onError, so the caller always gets an answer for a
                                // response.
                                handler.post(callback::onError);
                            }

                        } else {
                            handler.post(callback::onError);
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // Transport failures change nothing locally, so the same rows are returned
                        // by queryTodos and sent again on the next push.
                        handler.post(callback::onError);
                    }
                });
    }


    /**
     * Uploads every label that queryLabels returns for the account in one PushLabelActionParm,
     * with the same id rule as pushTodos: id 0 for doType 1, otherwise the sid. The reply is
     * matched back to local labels by label name within the account, not by cid. An empty list
     * calls onSuccess directly on the caller's thread.
     */
    public static void pushLabels(final Context context, final String account,
                                  final TodoSyncCallback callback) {
        final Handler handler = new Handler(context.getMainLooper());

        final List<ScheduleLabelInfo> list = ScheduleDbHelper.getInstance(context).queryLabels(account);
        if (ListUtil.isEmpty(list)) {
            callback.onSuccess();
            return;
        }

        final PushLabelActionParm parm = new PushLabelActionParm();
        parm.setAccount(account);
        parm.setClientSource(CLIENT_SOURCE);


        if (!ListUtil.isEmpty(list)) {
            List<ServerLabelData> serverLabelDataList = new ArrayList<ServerLabelData>();

            for (int i = 0; i < list.size(); i++) {
                ServerLabelData serverLabelData = new ServerLabelData();
                serverLabelData.setDoType(list.get(i).getDoType());
                serverLabelData.setcId(list.get(i).getCid());
                serverLabelData.setId(list.get(i).getDoType() == 1
                        ? 0 : list.get(i).getSid());
                serverLabelData.setContent(new Gson().toJson(list.get(i)));
                // The reply's labelName is the key used below to find each local label, so it is
                // sent on its own beside the JSON content.
                serverLabelData.setLabelName(list.get(i).getLabelname());
                serverLabelDataList.add(serverLabelData);
            }

            parm.setLabels(serverLabelDataList);
        }

        String currentTime = System.currentTimeMillis() + "";
        String signLabel = SignUtil.sign(currentTime, account);
        final MediaType mediaType = MediaType.parse("text/json; charset=utf-8");
        RetrofitClient.getRetrofit("https://todo.service.example/")
                .create(TodoApi.class)
                .pushLabels(RequestBody.create(mediaType, new Gson().toJson(parm)), signLabel, currentTime, account)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.isSuccessful()) {
                            String body = response.body();

                            // An empty body reports onError, the same as in pushTodos.
                            if (StringUtil.isEmpty(body)) {
                                handler.post(callback::onError);
                                return;
                            }

                            final ScheduleServerResult serverResult = JsonUtil.fromJson(body, ScheduleServerResult.class);
                            if (serverResult != null && serverResult.getResult() == 1) {
                                List<ServerLabelData> list = JsonUtil.fromJson(serverResult.getData(),
                                        new TypeToken<List<ServerLabelData>>() {
                                        }.getType());
                                // Each returned label gets its server id written through both
                                // updateLabelId and updateLabelSid, then state 0, all keyed by
                                // label name and account.
                                for (ServerLabelData serverLabelData : list) {
                                    //更新
                                    ScheduleDbHelper.getInstance(context).updateLabelId(
                                            serverLabelData.getLabelName(), account, serverLabelData.getId());
                                    ScheduleDbHelper.getInstance(context).updateLabelState(serverLabelData.getLabelName(), account, 0);
                                    ScheduleDbHelper.getInstance(context).updateLabelSid(serverLabelData.getLabelName(),
                                            serverLabelData.getId(), account);
                                }
                                // Runs after all per-label id updates; labels the reply omitted
                                // stay pending for the next push.
                                ScheduleDbHelper.getInstance(context).markLabelsSynced(account);

                                final String s = "成功推送标签条数：" + parm.getLabels().size();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onSuccess();
                                    }
                                });


                            } else if (serverResult != null && serverResult.getResult() == 0) {
                                serverResult.getErrorMsg();
                                handler.post(callback::onError);
                            } else {
                                handler.post(callback::onError);
                            }

                        } else {
                            // Non-2xx responses, result 0 and unparseable bodies all post onError
                            // and leave the local labels as they were.
                            handler.post(callback::onError);
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        String msg = "标签推送请求失败： " + t.getMessage();
                        handler.post(callback::onError);
                    }
                });
    }


    public static void pullData(final Context context, final String account, final TodoSyncCallback callback) {
        final String timestamp = PrefsUtil.getString(context, account + "-SchedulePullFlag", "0");
        final Handler handler = new Handler(context.getMainLooper());
        String currentTime = System.currentTimeMillis() + "";
        // pullData receives a complete URL carrying the cursor, account, signature and time as
        // query parameters. The base URL given to getRetrofit only builds the client.
        String url = "https://todo.service.example/interface/synchrodata/pulldata?modifyTime=" + timestamp
                + "&account=" + account + "&todo_enc=" + SignUtil.sign(currentTime, account) + "&todo_time=" + currentTime + "&todo_acount=" + account;
        RetrofitClient.getRetrofit("https://todo.service.example/")
                .create(TodoApi.class).pullData(url).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String body = response.body();
                    if (StringUtil.isEmpty(body)) {
                        String s = "服务器返回为空https://todo.service.example/interface/synchrodata/pulldata?modifyTime=0&account=" + account;
                        handler.post(callback::onError);
                        return;
                    }

                    final ScheduleServerResult serverResult = JsonUtil.fromJson(body, ScheduleServerResult.class);
                    if (serverResult != null && serverResult.getResult() == 1) {
                        String data = serverResult.getData();

                        long pullTime = 0;
                        String todos = "";
                        String labels = "";
                        try {
                            JSONObject object = new JSONObject(data);
                            try {
                                todos = object.has("todos") ? object.getString("todos") : "";
                                labels = object.has("labels") ? object.getString("labels") : "";
                                pullTime = object.has("pullTime") ? object.getLong("pullTime") : 0;
                            } catch (Exception e) {
                            }

                        } catch (Exception e) {
                            // data is no JSON object: nothing is applied and the cursor stays.
                            handler.post(callback::onError);
                            return;
                        }
                        final List<ServerScheduleData> list = JsonUtil.fromJson(todos, new TypeToken<List<ServerScheduleData>>() {
                        }.getType());
                        for (ServerScheduleData serverScheduleData : list) {
                            if (!StringUtil.isEmpty(serverScheduleData.getContent())) {
                                ScheduleInfo scheduleInfo = new ScheduleInfo();
                                // If the content cannot be parsed, the exception is swallowed,
                                // scheduleInfo stays the empty object created above, and its sid
                                // is not set.
                                try {

                                    scheduleInfo = JsonUtil.fromJson(serverScheduleData.getContent(), ScheduleInfo.class);
                                    scheduleInfo.setSid(serverScheduleData.getId());
                                } catch (Exception e) {

                                }
                                String todoSummary = scheduleInfo.getTitle() + " sid "
                                        + serverScheduleData.getId() + "操作类型  " + serverScheduleData.getDoType() + "  是否删除 " + serverScheduleData.getIsDeleted();
                                //存在且不删除 更新
                                boolean exists = ScheduleDbHelper.getInstance(context).existsTodo(serverScheduleData.getId());

                                ScheduleInfo localInfo = ScheduleDbHelper.getInstance(context).getTodoBySid(serverScheduleData.getId());
                                if (!exists && serverScheduleData.getIsDeleted() == 0) {
                                    ScheduleInfo added = ScheduleDataManager.getInstance(context).addSchedule(context, scheduleInfo);
                                    //设置状态为后台同步
                                    ScheduleDbHelper.getInstance(context).updateState(added.getCid(), 0);
                                    String s = "插入服务端的待办新数据：" + scheduleInfo.getTitle() + ";" + serverScheduleData.getId();
                                } else if (exists && serverScheduleData.getIsDeleted() == 1) {
                                    ScheduleDataManager.getInstance(context).removeSchedule(context, localInfo);
                                    String s = "服务端的待办数据删除了：" + scheduleInfo.getSid();
                                } else if (exists && serverScheduleData.getIsDeleted() == 0) {
                                    // A live server row overwrites the local row only when the
                                    // local doType is 0 and the server doType is 2. The local cid
                                    // is copied in so the update hits the existing row. For
                                    // example, with a local doType of 2 the local version is kept.
                                    if (localInfo.getDoType() == 0 && serverScheduleData.getDoType() == 2) {
                                        scheduleInfo.setCid(localInfo.getCid());
                                        ScheduleDataManager.getInstance(context).updateSchedule(scheduleInfo);
                                        String s = "服务端的待办数据修改了：" + scheduleInfo.getTitle();
                                    }
                                }
                            }
                        }
                        final List<ServerLabelData> labelList = JsonUtil.fromJson(labels, new TypeToken<List<ServerLabelData>>() {
                        }.getType());
                        for (ServerLabelData serverLabelData : labelList) {
                            if (!StringUtil.isEmpty(serverLabelData.getContent())) {
                                ScheduleLabelInfo labelInfo = JsonUtil.fromJson(serverLabelData.getContent(), ScheduleLabelInfo.class);
                                labelInfo.setSid(serverLabelData.getId());
                                boolean exists = ScheduleDbHelper.getInstance(context).existsLabel(account, serverLabelData.getLabelName());
                                ScheduleLabelInfo info = ScheduleDbHelper.getInstance(context).getLabel(serverLabelData.getLabelName(), account);
                                // A missing, live label is inserted and given doType 0. An
                                // existing label is deleted when the server marks it deleted,
                                // unless its local doType is 1. An existing live label gets the
                                // server id written through both updateLabelId and updateLabelSid.
                                if (!exists && serverLabelData.getIsDeleted() == 0) {
                                    int cid = ScheduleDbHelper.getInstance(context).insertLabel(labelInfo);
                                    ScheduleDbHelper.getInstance(context).setDoType(cid, 0);
                                    String s = "插入服务端的标签新数据：" + serverLabelData.getLabelName();
                                } else if (exists && serverLabelData.getIsDeleted() == 1 && info.getDoType() != 1) {
                                    ScheduleDbHelper.getInstance(context).deleteLabel(info, account);
                                    String s = "服务端的标签数据删除了：" + serverLabelData.getLabelName();
                                } else if (exists && serverLabelData.getIsDeleted() == 0) {
                                    ScheduleDbHelper.getInstance(context).updateLabelId(
                                            serverLabelData.getLabelName(), account, serverLabelData.getId());
                                    ScheduleDbHelper.getInstance(context).updateLabelSid(serverLabelData.getLabelName(),
                                            serverLabelData.getId(), account);
                                    String s = "服务端的标签数据替换本地存在的数据：" + serverLabelData.getLabelName();
                                }
                            }
                        }

                        // The cursor moves only once the pulled rows are applied.
                        //存取时间戳
                        PrefsUtil.putString(context, account + "-SchedulePullFlag", pullTime + "");
                        // The cursor saved just above is pullTime as text. When the reply had no
                        // pullTime it is "0", so the next pull starts over from 0. onSuccess is
                        // posted only after both merge loops have finished.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess();
                                String s = "拉取待办的数量：" + list.size();
                                String s1 = "拉取标签的数量：" + labelList.size();
                            }
                        });

                    } else if (serverResult != null && serverResult.getResult() == 0) {
                        // Failures are posted to the main thread like success. Either onError or
                        // onSuccess fires for each response.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError();
                            }
                        });

                        String msg = "拉取待办失败： " + serverResult.getErrorMsg();
                    } else {
                        handler.post(callback::onError);
                    }
                } else {
                    // Non-2xx responses leave the cursor unchanged, so the next pull asks for the
                    // same range.
                    handler.post(callback::onError);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Transport failures also leave the cursor unchanged, so the same range is
                // requested on the next pull.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError();
                    }
                });
            }
        });
    }
}
