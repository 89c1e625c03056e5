package app.hub.base.activity.state;

/**
 * One notice popup: its token, title and text, its task id, its frequency rule (1001 once, 1002 once a day, 1003 up
 * to maxTimes times) and its button's action (1 exit, 2 next).
 */
public class PopupTask {
    private String token;
    private String title;
    private String content;
    private int taskId;
    private int frequency;
    private int maxTimes;
    private int buttonAction;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public int getMaxTimes() {
        return maxTimes;
    }

    public void setMaxTimes(int maxTimes) {
        this.maxTimes = maxTimes;
    }

    public int getButtonAction() {
        return buttonAction;
    }

    public void setButtonAction(int buttonAction) {
        this.buttonAction = buttonAction;
    }
}
