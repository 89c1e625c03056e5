package app.assets.loader;

import app.net.log.Logger;
import android.os.SystemClock;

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

    public String[] servers                    = {};
    public boolean  synced                     = false;
    public long     elapsedAtSync;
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
                    if(client.requestTime(address, 30000)) {
                        long now = client.getNtpTime() + SystemClock.elapsedRealtime()
                                - client.getSyncElapsedRealtime();
                        Logger.i(TAG,SecondaryStringDecoder.decode(new byte[]{},143)+(now/1000));
                        elapsedAtSync = SystemClock.elapsedRealtime();
                        ntpAtSync = System.currentTimeMillis() + client.getClockOffset();
                        synced = true;
                        break;
                    }
                }
            }
        });
    }

    public long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }
}
