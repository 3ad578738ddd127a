package app.todo.schedule.sync;

public interface TodoSyncCallback {
    void onSuccess();

    void onError();
}
