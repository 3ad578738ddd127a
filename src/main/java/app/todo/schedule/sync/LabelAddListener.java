package app.todo.schedule.sync;

/**
 * Told when the server has accepted a new label.
 */
public interface LabelAddListener {
    /** Called with the server's id of the added label. */
    void onLabelAdded(int labelId);
}
