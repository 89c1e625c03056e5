package app.auth.verify;

/**
 * Told when an action is done.
 */
public interface ActionCallback {
    void onDone();
}
