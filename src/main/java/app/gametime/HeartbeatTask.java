/*
 * Runs on a schedule to send one tracker event when each of three features is first switched on in
 * preferences. It only sends while the analytics debug flag equals 1, and only in the main
 * process. All state lives in instance fields, so the same instance must be reused across runs.
 * The caller must hand over the Future returned by the scheduler through setScheduledFuture;
 * otherwise the task can never cancel itself.
 */
package app.gametime;

import analytics.events.EventTracker;
import com.reyun.tracking.utils.AppInfo;

import app.net.log.Logger;
import app.assets.loader.PreferenceStore;
import app.assets.loader.ProcessUtils;
import adsdk.facade.core.AdSdkFacade;
import app.util.SecondaryStringDecoder;
import app.common.text.codec.strings.StringDecoder;

import java.util.HashMap;
import java.util.concurrent.Future;

public class HeartbeatTask implements Runnable {
    public String logTag = StringDecoder.decode(new byte[]{}, 13);
    /**
     * Stays null until setScheduledFuture is called, and every cancel path checks for null first.
     */
    public Future scheduledFuture;
    public boolean checkDue;
    public boolean launchNotifyEnabled;
    public boolean remoteNotifyEnabled;
    public boolean launchReported;
    public boolean remoteNotifyReported;
    /**
     * Increments only on the debug path, whether or not this is the main process.
     */
    public int runCount;
    public boolean aiEnabled;
    public boolean aiReported;

    public void setScheduledFuture(Future future) {
        this.scheduledFuture = future;
    }

    // Reports at most one newly enabled feature per call, each only once.
    public final void reportIfEnabled() {
        // The flags are re-read on every call, so a flag switched on later is picked up on a later
        // run.
        this.launchNotifyEnabled = PreferenceStore.getBoolean(AppConstants.K_LN_H_S, false);
        this.remoteNotifyEnabled = PreferenceStore.getBoolean(AppConstants.K_RN_H_S, false);
        this.aiEnabled = PreferenceStore.getBoolean(AppConstants.K_AI_H_S, false);
        // Because of the else-if chain, several flags that are on together are reported over
        // successive calls. With all three on, run 1 sends launch, run 2 sends remote and run 3
        // sends AI.
        if (this.launchNotifyEnabled && !this.launchReported) {
            this.launchReported = true;
            Logger.log(this.logTag, StringDecoder.decode(new byte[]{}, 150));
            EventTracker.getInstance().event(AdSdkFacade.getManager().getContext(), StringDecoder.decode(new byte[]{}, 212));
        } else if (this.remoteNotifyEnabled && !this.remoteNotifyReported) {
            this.remoteNotifyReported = true;
            Logger.log(this.logTag, SecondaryStringDecoder.decode(new byte[]{}, 162));
            EventTracker.getInstance().event(AdSdkFacade.getManager().getContext(), SecondaryStringDecoder.decode(new byte[]{}, 206));
        } else if (this.aiEnabled && !this.aiReported) {
            this.aiReported = true;
            // Only the AI event carries a parameter map, holding a single entry.
            HashMap<String, String> params = new HashMap<>();
            params.put(StringDecoder.decode(new byte[]{}, 20), SecondaryStringDecoder.decode(new byte[]{}, 114));
            Logger.log(this.logTag, StringDecoder.decode(new byte[]{}, 68));
            EventTracker.getInstance().event(AdSdkFacade.getManager().getContext(), SecondaryStringDecoder.decode(new byte[]{}, 153), params);
        }
    }

    @Override
    public void run() {
        // Recomputed on every run.
        this.checkDue = ProcessUtils.isMainProcess(AdSdkFacade.getManager().getContext());
        boolean isDebug = AppInfo.getDebug() == 1;
        Logger.log(this.logTag, SecondaryStringDecoder.decode(new byte[]{}, 250) + this.checkDue + StringDecoder.decode(new byte[]{}, 160) + isDebug);
        // Outside debug mode the task cancels its own Future with interrupt set to true. That may
        // interrupt the thread currently running this method.
        if (!isDebug) {
            Logger.log(this.logTag, StringDecoder.decode(new byte[]{}, 92));
            if (this.scheduledFuture != null) {
                this.scheduledFuture.cancel(true);
            }
        } else {
            if (this.checkDue) {
                reportIfEnabled();
            }
            // Stops the schedule after 120 runs.
            this.runCount++;
            // The >= test means a run that still happens after the limit cancels again.
            if (this.runCount >= 120 && this.scheduledFuture != null) {
                this.scheduledFuture.cancel(true);
            }
        }
    }
}
