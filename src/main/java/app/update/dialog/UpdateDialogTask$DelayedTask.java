package app.update.dialog;

/** Asks again whether the update dialog can be shown. */
public class UpdateDialogTask$DelayedTask implements Runnable {
    private final UpdateDialogTask task;

    public UpdateDialogTask$DelayedTask(UpdateDialogTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.helper.show(task.activity, task.config);
    }
}
