package app.hub.base.activity.state;

/**
 * One notice popup: its token, title and text (url), its task id (timeout), its frequency rule (height: 1001 once,
 * 1002 once a day, 1003 up to width times) and its button's action (retryCount: 1 exit, 2 next).
 */
public class RequestConfig {
    private String token;
    private String title;
    private String url;
    private int timeout;
    private int height;
    private int width;
    private int retryCount;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
