package base.task;

/**
 * What a background load tells its caller.
 */
public interface LoadCallback {
    /**
     * Called before the load begins; onPostExecute gets its result.
     */
    void onPreExecute();

    void onPostExecute(Object result);

    void onUpdateProgress(int progress);
}
