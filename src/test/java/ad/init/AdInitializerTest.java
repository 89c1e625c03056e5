/*
 * Tests how the ad initializer starts. Creating the application must bring the ad SDK up, and a
 * call with an empty app id must leave it unstarted without blocking a later call. The reset
 * before each test clears the static instance and the first-init flag, so every test starts from a
 * fresh initializer.
 */
package ad.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import adsdk.facade.core.ActivityHooks;
import app.ad.interstitial.MobAdPlugin;
import app.sdk.ads.manager.AdManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdInitializerTest {

    /**
     * Names of the callbacks whose onSuccess ran, in call order.
     */
    private final List<String> started = new ArrayList<>();

    @Before
    public void reset() {
        AdInitializer.instance = null;
        AdInitializer.firstInit = true;
    }

    private AdInitializer.InitCallback callback(final String name) {
        return new AdInitializer.InitCallback() {
            @Override
            public void onSuccess() {
                started.add(name);
            }
        };
    }

    @Test
    public void theAdSdkStartsWithTheApp() {
        // The ad manager's plug-in list must already hold the interstitial plug-in before the
        // application hook runs.
        assertTrue(AdManager.getInstance().plugins.contains(MobAdPlugin.getInstance()));

        // the SDK's app id is the manifest's channel
        ActivityHooks.onApplicationCreate(RuntimeEnvironment.getApplication());
        assertTrue(AdInitializer.getInstance().getInitSucceeded());
    }

    @Test
    public void anEmptyAppIdDoesNotStopALaterStart() {
        Context context = RuntimeEnvironment.getApplication();

        AdInitializer.getInstance().init("", context, callback("first"));
        assertFalse(AdInitializer.getInstance().getInitSucceeded());

        AdInitializer.getInstance().init("app-id", context, callback("second"));
        assertTrue(AdInitializer.getInstance().getInitSucceeded());
        AdInitializer.getInstance().init("app-id", context, callback("third"));
        // The first callback never fires. Both later calls report success, so an initializer that
        // has already started still answers a repeated init.
        assertEquals("[second, third]", started.toString());
    }
}
