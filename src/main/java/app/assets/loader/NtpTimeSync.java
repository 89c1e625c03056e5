/*
 * Keeps a process-wide clock corrected against a time server. sync tries each host on a background
 * executor. On the first success it records the server-corrected wall time together with the
 * elapsedRealtime tick at that moment. now then extrapolates from that pair using the monotonic
 * clock; before any sync, it falls back to the system clock.
 */
package app.assets.loader;

import app.net.log.Logger;
import android.net.Uri;
import android.os.SystemClock;

import com.reyun.tracking.utils.AppInfo;

import app.net.task.ExecutorManager;
import app.util.SecondaryStringDecoder;

import java.util.Date;

public class NtpTimeSync {

    public static NtpTimeSync instance;
    public static NtpTimeSync getInstance(){
        if(instance == null){
            instance = new NtpTimeSync();
        }
        return instance;
    }

    /**
     * Computed once when the instance is built. An empty array makes sync try nothing.
     */
    public String[] servers                    = serverHosts();
    public boolean  synced                     = false;
    /**
     * Volatile because sync writes it on an executor thread while now reads it from callers; 0
     * means no sync has happened yet.
     */
    public volatile long elapsedAtSync;
    public long     ntpAtSync;
    public static String TAG = "DNTimeUtils";

    public Date now() {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        Date time = null;
        if (elapsedAtSync == 0) {
            long timeStamp = System
                    .currentTimeMillis() - SystemClock.elapsedRealtime() + elapsedRealtime;
            time = new Date(timeStamp);
        } else {
            // Example: with ntpAtSync N recorded at tick 10000, a call at tick 12500 returns N +
            // 2500 ms, unaffected by later system clock changes.
            long timeStamp = (elapsedRealtime - elapsedAtSync + ntpAtSync);
            time = new Date(timeStamp);
        }

        return time;
    }

    public void sync() {
        ExecutorManager executorManager = ExecutorManager.getInstance();
        executorManager.post(new Runnable() {
            @Override
            public void run() {
                NtpClient client = new NtpClient();
                for(String address : servers) {
                    // Each host gets a 30000 ms timeout, and hosts are tried in order until one
                    // succeeds.
                    if(client.requestTime(address, 30000)) {
                        // This value feeds only the log line below.
                        long now = client.getNtpTime() + SystemClock.elapsedRealtime()
                                - client.getSyncElapsedRealtime();
                        Logger.i(TAG,SecondaryStringDecoder.decode(new byte[]{},143)+(now/1000));
                        // ntpAtSync first: now() reads a non-zero elapsedAtSync as a finished sync
                        ntpAtSync = System.currentTimeMillis() + client.getClockOffset();
                        elapsedAtSync = SystemClock.elapsedRealtime();
                        synced = true;
                        break;
                    }
                }
            }
        });
    }

    /** The time server: the host of the server setting (com.reyun.tracking.utils.AppInfo). */
    public static String[] serverHosts() {
        String host = Uri.parse(AppInfo.serverUrl("", "")).getHost();
        return host == null ? new String[0] : new String[]{host};
    }

    public Date getClock() {
        return now();
    }

    /** Network time less system time, in ms (0 before a sync). */
    public long getSyncOffset() {
        // Example: a sync that measured a 595 ms clock offset makes this about 595. It changes
        // only if the system clock is adjusted afterwards.
        return synced ? now().getTime() - System.currentTimeMillis() : 0;
    }

    public long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }
}
