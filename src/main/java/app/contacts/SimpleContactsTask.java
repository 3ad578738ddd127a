/*
 * Runs one HTTP GET on a background thread and hands the raw response text to an optional
 * LoadCallback. The callback's onPreExecute is called before the request and its onPostExecute
 * after it.
 */
package app.contacts;

import android.os.AsyncTask;

import base.task.LoadCallback;
import base.util.NetworkUtil;

/**
 * 通讯录相关使用的task
 *
 */
public class SimpleContactsTask extends AsyncTask<Object, Integer, String> {
    public LoadCallback listener = null;

    public SimpleContactsTask() {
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

        // Only params[0] is used. A missing first parameter throws ArrayIndexOutOfBoundsException
        // and a null one throws NullPointerException.
        String url = params[0].toString();
        if(params.length == 1){
            return NetworkUtil.get(url);
        }else{
            return NetworkUtil.get(url);
        }
    }

    /*
     * 当任务执行完后被调用
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
     */
    @Override
    public void onPostExecute(String result) {
        // The callback receives the unparsed string, possibly null, exactly as NetworkUtil.get
        // returned it.
        if (listener != null) {
            listener.onPostExecute(result);
        }
    }

    /**
     * @param listener
     *            the listener to set
     */
    public void setListener(LoadCallback listener) {
        this.listener = listener;
    }

}
