/*
 * A sink that receives one log line with its level, tag, message and throwable.
 */
package app.net.log;

public interface LogPrinter {
    public void println(int level, String tag, String msg, Throwable tr);

}
