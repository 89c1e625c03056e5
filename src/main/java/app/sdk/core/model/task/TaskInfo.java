package app.sdk.core.model.task;

/**
 * A download task as the web page hands it on: its kind and the title and path of the file.
 */
public class TaskInfo {
    public int type;
    public int style;
    public int mode;
    public int flag;
    public String title;
    public String path;
}
