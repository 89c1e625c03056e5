package sdk.core.base.runtime.report;

import app.net.log.Logger;

/**
 * Reports the messages it is given to the app's log.
 */
public final class MessageReporter {

    private static final MessageReporter INSTANCE = new MessageReporter();

    public static MessageReporter getInstance() {
        return INSTANCE;
    }

    public void report(String message) {
        Logger.i("MessageReporter", message);
    }
}
