package sdk.core.base.runtime.report;

import com.reyun.tracking.utils.AppInfo;

import app.net.client.RequestClient;
import app.net.log.Logger;

/**
 * Reports the messages it is given: each is logged and posted to the app's server under the path "report".
 */
public final class MessageReporter {

    private static final MessageReporter INSTANCE = new MessageReporter();

    public static MessageReporter getInstance() {
        return INSTANCE;
    }

    public void report(String message) {
        Logger.i("MessageReporter", message);
        new RequestClient().postAsync(AppInfo.serverUrl("report", ""), message, null);
    }
}
