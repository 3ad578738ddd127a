package app.todo.schedule.sync;

import android.content.Context;

import com.chaoxing.mobile.mobileoa.schedule.ScheduleInfo;

/**
 * Local changes to the todo store; nothing here is sent to the server.
 */
public class ScheduleDataManager {
    private final ScheduleDbHelper dbHelper;

    private ScheduleDataManager(Context context) {
        dbHelper = ScheduleDbHelper.getInstance(context);
    }

    /**
     * A new manager per call, all over the one shared ScheduleDbHelper.
     */
    public static ScheduleDataManager getInstance(Context context) {
        return new ScheduleDataManager(context);
    }

    /** Stores the todo as new (doType 1) and returns it with its new cid. */
    public ScheduleInfo addSchedule(Context context, ScheduleInfo info) {
        // Marks it new so that queryTodos returns it for the next push.
        info.setDoType(1);
        info.setCid(dbHelper.insertTodo(info));
        return info;
    }

    public void removeSchedule(Context context, ScheduleInfo info) {
        dbHelper.deleteByCid(info.getCid());
    }

    /** Writes the todo's fields over the row with its cid; the sync state stays. */
    public void updateSchedule(ScheduleInfo info) {
        dbHelper.updateTodo(info);
    }
}
