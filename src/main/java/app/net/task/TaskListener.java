package app.net.task;

public interface TaskListener {

    // called before the execution
    void onTaskStart(Task task);

    // called after the execution
    void onTaskEnd(Task task);
}
