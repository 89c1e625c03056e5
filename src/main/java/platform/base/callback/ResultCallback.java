package platform.base.callback;

/**
 * Told of the result of a call to a social agent (com.app.sdk.PlatformAdapter).
 */
public interface ResultCallback {
    void onResult(AgentResult result);
}
