/*
 * A process-wide logger that sends each call to an optional custom printer and to the default
 * Android printer. All of the static helpers map to a Log level and go through the lazily created
 * singleton's log method. The custom printer gets the whole message once. The default printer gets
 * only non-empty messages, split into pieces of at most 3000 characters, each sent with the same
 * throwable.
 */
package app.net.log;

import android.text.TextUtils;
import android.util.Log;

import java.util.concurrent.locks.ReentrantLock;

public class Logger {

    public AndroidLogPrinter defaultPrinter = new AndroidLogPrinter();
    /**
     * Public and null by default; once assigned, it receives every message, including null or
     * empty ones.
     */
    public LogPrinter customPrinter;

    public static volatile Logger instance;

    public static ReentrantLock lock = new ReentrantLock();

    /**
     * Lazy creation with a volatile field and a second check under the lock, so concurrent first
     * calls build only one instance.
     */
    public static Logger getInstance(){
        if (instance == null){
            lock.lock();
            if (instance == null){
                instance = new Logger();
            }
            lock.unlock();
        }
        return instance;
    }

    public void setEnabled(boolean enabled){
        if (defaultPrinter!=null){
            defaultPrinter.setEnabled(enabled);
        }
    }

    public void log(int level, String tag, String msg, Throwable tr){
        if (customPrinter!=null){
            customPrinter.println(level, tag, msg, tr);
        }
        if (defaultPrinter!=null) {
            // Null or empty messages are skipped for the default printer.
            if (!TextUtils.isEmpty(msg)) {
                int maxLogSize = 3000;
                //分行打印
                int pieces = (msg.length()+maxLogSize-1)/maxLogSize;
                if (pieces>=1){
                    for (int i=0; i<pieces; i++){
                        String subMsg;
                        if (i==pieces-1){
                            // The last piece takes whatever remains, which may be shorter than
                            // 3000 characters.
                            subMsg = msg.substring(i*maxLogSize);
                        }else {
                            subMsg = msg.substring(i*maxLogSize, (i+1)*maxLogSize);
                        }
                        // Each piece is sent with the same throwable, so its stack trace is
                        // printed once per piece.
                        defaultPrinter.println(level, tag, subMsg, tr);
                    }
                }else {
                    defaultPrinter.println(level, tag, msg, tr);
                }

            }

        }
    }

    /**
     * log and logEvent write at INFO, the same as i and info; these four differ only in name.
     */
    public static void log(String tag, String msg) {
        getInstance().log(Log.INFO, tag, msg, null);
    }

    public static void d(String tag, String msg) {
        getInstance().log(Log.DEBUG, tag, msg, null);
    }

    public static void debug(String tag, String msg) {
        getInstance().log(Log.DEBUG, tag, msg, null);
    }

    public static void logDebug(String tag, String msg) {
        getInstance().log(Log.DEBUG, tag, msg, null);
    }

    public static void i(String tag, String msg) {
        getInstance().log(Log.INFO, tag, msg, null);
    }

    public static void info(String tag, String msg) {
        getInstance().log(Log.INFO, tag, msg, null);
    }

    public static void logEvent(String tag, String msg) {
        getInstance().log(Log.INFO, tag, msg, null);
    }

    public static void w(String tag, String msg) {
        getInstance().log(Log.WARN, tag, msg, null);
    }

    public static void warn(String tag, String msg) {
        getInstance().log(Log.WARN, tag, msg, null);
    }

    public static void e(String tag, String msg) {
        getInstance().log(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        getInstance().log(Log.ERROR, tag, msg, tr);
    }

    public static void error(String tag, String msg) {
        getInstance().log(Log.ERROR, tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable tr) {
        getInstance().log(Log.ERROR, tag, msg, tr);
    }

    public static void logError(String tag, String msg) {
        getInstance().log(Log.ERROR, tag, msg, null);
    }

}
