package app.auth.verify;

/**
 * A callback that is handed a string.
 */
public interface StringCallback {
    void onResult(String result);
}
