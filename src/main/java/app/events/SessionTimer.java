/*
 * Accumulates the app's foreground time in whole seconds through one shared instance. Each counter
 * is also saved to PreferenceStore: the running total always, and today's and recent-day counters
 * when their date checks pass. A caller sets the start with markResumeTime. accumulateUsage,
 * called directly or through flushUsage, then adds the seconds since that start and moves the
 * start to now, so each interval is counted once.
 */
package app.events;

import com.reyun.tracking.utils.AppInfo;

import app.assets.loader.PreferenceStore;
import app.common.text.codec.strings.StringDecoder;
import sdk.shared.text.codec.impl.StringDecrypter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SessionTimer {

    /**
     * Start of the interval being counted; it stays zero until markResumeTime runs, and
     * accumulateUsage does nothing while it is zero or negative.
     */
    public long resumeTimeMillis = 0;
    public long todaySeconds = 0;
    public long totalSeconds = 0;
    public long elapsedSeconds = 0;
    public long weekSeconds = 0;

    private static SessionTimer shared;

    /**
     * The play-time timer of the app, its total carried on from the stored one
     */
    public static synchronized SessionTimer getShared() {
        // Lazy creation under the class lock; only totalSeconds is restored, so the today, week
        // and elapsed counters start at zero in each process.
        if (shared == null) {
            shared = new SessionTimer();
            shared.totalSeconds = PreferenceStore.getLong(StringDecrypter.decrypt(new byte[]{}, 162), 0L);
        }
        return shared;
    }

    public long getMillisSinceFirstLaunch() {
        return totalSeconds * 1000;
    }

    /**
     * 如果最后一次记录时间在1天之内也返回true
     */
    public boolean isWithinLastDay(){
        long lastTime = PreferenceStore.getLong(StringDecoder.decode(new byte[]{}, 118), 0L);
        long deltaTime = System.currentTimeMillis() - lastTime;
        // A missing entry reads as 0, which gives a delta near the current epoch time and far
        // above 86,400,000 ms, so the result is false; a stored time in the future gives a
        // negative delta and is also false.
        return deltaTime > 0 && deltaTime <= 86400000L;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void flushUsage() {
        accumulateUsage();
    }

    public boolean isToday() {
        String timeDate = PreferenceStore.getString(StringDecrypter.decrypt(new byte[]{}, 243), "");
        String todayDate = getTodayDate();

        return timeDate.equals(todayDate);
    }

    public final String getTodayDate() {
        // A new formatter is built on each call because SimpleDateFormat instances are not safe to
        // share across threads; the date follows the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecrypter.decrypt(new byte[]{}, 248), Locale.CHINA);
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    public void markResumeTime() {
        resumeTimeMillis = AppInfo.currentTimeMillis();
    }

    public void accumulateUsage() {
        if (resumeTimeMillis <= 0) {
            return;
        } else {
            long currentMillis = AppInfo.currentTimeMillis();
            long deltaMillis = currentMillis - resumeTimeMillis;
            // Integer division truncates: 2,500 ms adds 2 seconds, and because the start is reset
            // below even when nothing was added, a 700 ms interval adds nothing.
            long deltaSeconds = deltaMillis / 1000;

            if (deltaSeconds > 0) {
                elapsedSeconds += deltaSeconds;
                totalSeconds += deltaSeconds;
                PreferenceStore.putLong(StringDecrypter.decrypt(new byte[]{}, 162), totalSeconds);

                if (isToday()) {
                    todaySeconds += deltaSeconds;
                    PreferenceStore.putLong(StringDecoder.decode(new byte[]{}, 24), todaySeconds);
                }
                if (isWithinLastDay()) {
                    weekSeconds += deltaSeconds;
                    PreferenceStore.putLong(StringDecoder.decode(new byte[]{}, 80), weekSeconds);
                }
            }
            resumeTimeMillis = AppInfo.currentTimeMillis();
        }
    }
}
