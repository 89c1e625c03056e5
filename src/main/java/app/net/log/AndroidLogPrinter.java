/*
 * Writes log lines to Android's Log, putting a fixed tag string in front of each caller tag and
 * choosing the Log method by level. A line is printed when enabled is true or when Android reports
 * the fixed tag loggable at that level. Only in the loggable case is the message prefixed with the
 * caller's class, method and line, taken from the current thread's stack.
 */
package app.net.log;

import android.util.Log;

import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

public class AndroidLogPrinter implements LogPrinter {

    /**
     * Starts true, so output is on until setEnabled(false); even then, lines still print whenever
     * the fixed tag is loggable.
     */
    public boolean enabled=true;
    public String tag = StringDecoder2.decode(new byte[]{}, 31);

    public void setEnabled(boolean enabled){
        this.enabled = enabled;
    }

    @Override
    public void println(int level, String tag, String msg, Throwable tr) {
        boolean isLoggable = Log.isLoggable(this.tag, level);
        if (enabled || isLoggable) {
            if (isLoggable) {
                final StackTraceElement[] trace = Thread.currentThread().getStackTrace();
                // Math.min keeps the index inside the array when the stack has fewer than six
                // frames.
                final StackTraceElement ste = trace[Math.min(5, trace.length - 1)]; //调用Logger.*()的层级
                String ssClass = ste.getClassName();
                String smMethod = ste.getMethodName();
                int siLine = ste.getLineNumber(); //行号
                // lastIndexOf returns -1 when the decoded string is absent, so adding 1 gives 0
                // and the full class name is kept.
                msg = ssClass.substring(ssClass.lastIndexOf(StringDecoder.decode(new byte[]{91}, 117)) + 1)
                        + StringDecoder2.decode(new byte[]{}, 73) + smMethod + StringDecoder.decode(new byte[]{-14}, 173) + siLine
                        + StringDecoder2.decode(new byte[]{}, 123) + msg;
            }

            // This reassigns the parameter, so the fixed prefix is added once per call and does
            // not build up across calls.
            tag = this.tag + tag;
            switch (level) {
                case Log.VERBOSE: {
                    Log.v(tag, msg, tr);
                    break;
                }
                case Log.DEBUG: {
                    Log.d(tag, msg, tr);
                    break;
                }
                case Log.INFO: {
                    Log.i(tag, msg, tr);
                    break;
                }
                case Log.WARN: {
                    Log.w(tag, msg, tr);
                    break;
                }
                case Log.ERROR: {
                    Log.e(tag, msg, tr);
                    break;
                }
                // Levels outside VERBOSE to ERROR print at info, and the throwable is dropped.
                default: {
                    Log.i(tag, msg);
                    break;
                }
            }
        }

    }
}
