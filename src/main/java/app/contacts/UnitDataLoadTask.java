/*
 * Performs a GET, or a POST when a list is passed as the second parameter, on a background thread.
 * It parses the response text as a TMsg with a String payload and delivers that object, not the
 * raw text, to the optional LoadCallback. Parsing uses the Gson from GsonProvider with a
 * hand-built ParameterizedType. The raw body is also written to DebugLog.
 */
package app.contacts;

import android.os.AsyncTask;

import base.json.GsonProvider;
import base.task.LoadCallback;
import base.util.NetworkUtil;
import base.util.NumberUtil;
import debug.log.DebugLog;

import com.fanzhou.to.TMsg;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

@NBSInstrumented
public class UnitDataLoadTask  extends AsyncTask<Object, Integer, String> {
    public LoadCallback listener = null;

    public UnitDataLoadTask() {
    }

    /*
     * 当进度更新时调用
     */
    @Override
    public void onProgressUpdate(Integer... values) {
        // Forwards only the first progress value to the listener.
        if (listener != null) {
            listener.onUpdateProgress(values[0]);
        }
    }

    /*
     * 当AsyncTask调用cancel方法时，onCancelled会被调用
     * @see android.os.AsyncTask#onCancelled()
     */
    @Override
    public void onCancelled() {
        super.onCancelled();
    }

    @Override
    public void onPreExecute() {
        if (listener != null) {
            listener.onPreExecute();
        }
    }

    @Override
    public String doInBackground(Object... params) {

        String url = params[0].toString();
        // Example: execute(url) sends a GET. execute(url, list) casts params[1] to List and posts
        // it, throwing ClassCastException if it is not a List.
        if(params.length == 1){
            return NetworkUtil.get(url);
        }else{
            List list = (List) params[1];
            return NetworkUtil.post(url, list);
        }
    }

    /*
     * 当任务执行完后被调用
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
     */
    @Override
    public void onPostExecute(String result) {
        // Stands for the generic type TMsg<String>, built at runtime so Gson keeps the type
        // argument that erasure would drop.
        Type type = createParameterizedType(TMsg.class, String.class);
        Gson gson = GsonProvider.get();
        // Instrumented Gson goes through the monitoring wrapper; the parse takes place before the
        // null or empty check below. A body that is not JSON, such as an error page, gives the
        // listener null, as an empty one does.
        TMsg message = null;
        try {
            message = !(gson instanceof Gson) ? gson.fromJson(result, type) : NBSGsonInstrumentation.fromJson(gson, result, type);
        } catch (JsonParseException e) {
            // message stays null
        }
        // The listener gets the parsed TMsg, possibly null, before the body is logged.
        if (listener != null) {
            listener.onPostExecute(message);
        }
        if(NumberUtil.isEmpty(result)){
            DebugLog.log("结果异常");
        }else{
            DebugLog.log(result);
        }
    }

    /**
     * @param listener
     *            the listener to set
     */
    public void setListener(LoadCallback listener) {
        this.listener = listener;

    }

    /**
     * Returns a minimal ParameterizedType over rawType and typeArguments. getOwnerType returns
     * null, as for a top-level class. The typeArguments array is handed back as is, not copied.
     */
    public static ParameterizedType createParameterizedType(final Class<?> rawType, final Type... typeArguments) {
        return new ParameterizedType() {
            @Override
            public Type[] getActualTypeArguments() {
                return typeArguments;
            }
            @Override
            public Type getRawType() {
                return rawType;
            }
            @Override
            public Type getOwnerType() {
                return null;
            }
        };
    }
}
