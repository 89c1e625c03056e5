/*
 * Formats a count of seconds as hours, minutes and seconds joined with separator strings from the
 * codec helpers.
 */
package app.exit;

import app.guard.text.strings.codec.StringCodec;
import app.common.text.codec.strings.StringDecoder;

public class TimeFormatter {
    // Splits a number of seconds into hours, minutes and seconds.
    public static String formatDuration(int duration) {
        int hours = 0, minutes = 0, seconds = 0;
        // This is the remainder under one hour. For example, 3725 gives 1 hour and a remainder of
        // 125, which becomes 2 minutes and 5 seconds.
        int mod = duration % 3600;
        if (duration >= 3600) {
            hours = duration / 3600;
            if (mod != 0) {
                if (mod >= 60) {
                    minutes = mod / 60;
                    seconds = mod % 60;
                    if (seconds == 0) seconds = 0;
                } else {
                    seconds = mod;
                }
            }
        } else {
            // Below an hour, the remainder equals duration, so 125 gives 2 minutes and 5 seconds.
            // A negative input keeps its sign: -90 gives -1 minutes and -30 seconds.
            minutes = duration / 60;
            seconds = mod % 60;
            if (seconds == 0) seconds = 0;
        }
        return hours + StringCodec.decode(new byte[]{}, 164) + minutes + StringDecoder.decode(new byte[]{}, 122) + seconds + StringCodec.decode(new byte[]{}, 86);
    }
}
