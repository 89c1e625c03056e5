/*
 * Native ads are driven through the SdkFacade singleton, the same calls the game makes, and the
 * results are checked in three places: the Robolectric activity's content view, the AdEvents
 * posted on EventBus, and, for clicks, a local GameServer. Each test registers an AdInfo for a
 * position in AdManager's map and opens that position through the facade. It then drains the main
 * looper so the posted ad view is attached, and inspects that view. setUp clears the map and
 * subscribes the test instance, so the events list holds only what the current test caused.
 */
package app.ad.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.heytap.msp.mobad.api.params.MediaView;
import com.yh.jjsdzz.nearme.gamecenter.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.util.Base64;

import ads.banner.AdPopupView;
import ads.banner.BannerAdView;
import app.ad.NativeAd2;
import app.sdk.ad.AdSessionState;
import app.sdk.ads.manager.AdInfo;
import app.sdk.ads.manager.AdManager;
import app.sdk.common.support.report.ApproveDialogHolder;
import sdk.bridge.AdEvent;
import sdk.bridge.SdkFacade;

import gameserver.GameServer;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Native ads as the game opens them (SdkFacade) with the ad SDK stand-in: the window, the AdEvents, the server. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdsTest {

    /**
     * Filled by onAdEvent in posting order, so tests can index it: a click's event comes before
     * the result event of a later close.
     */
    private final List<AdEvent> events = new ArrayList<>();
    private final SdkFacade facade = SdkFacade.getInstance();
    private Activity activity;

    /**
     * EventBus's default POSTING mode calls this on the posting thread, which is why assertions
     * right after performClick or closeMSGAD see the event without idling the looper.
     */
    @Subscribe
    public void onAdEvent(AdEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        // Subscribing before any ad is opened also catches result events posted during an open,
        // such as the failed popup show.
        EventBus.getDefault().register(this);
        // AdManager is a singleton, so AdInfos registered by earlier tests would otherwise still
        // be in this map.
        AdManager.getInstance().adInfos.clear();
        // setup() takes the activity through create, start and resume, so its window has the
        // content frame that shown() searches.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // EventBus.getDefault() outlives each test; a subscriber left registered would keep
        // collecting events from later tests.
        EventBus.getDefault().unregister(this);
    }

    /** A native ad registered for a game position, as the ad manager keeps it. */
    private static AdInfo register(int adId, String position) {
        AdInfo info = new AdInfo();
        info.adId = adId;
        // The name is the position plus "-ad", e.g. "ys" gives "ys-ad", which the first test
        // expects as AdSessionState.showingAdTag.
        info.name = position + "-ad";
        info.position = position;
        info.posId = "code-" + adId;
        // Keyed by adId, so registering the same id again replaces the earlier AdInfo.
        AdManager.getInstance().adInfos.put(adId, info);
        return info;
    }

    private static void idle() {
        // Runs every task queued on the main looper; the ad view is attached by a posted task, so
        // shown() would find nothing before this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The ad view of the class the activity's window shows, or null. */
    private <T extends View> T shown(Class<T> type) {
        // Only direct children of the content frame are searched, so an ad view nested deeper
        // yields null.
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (type.isInstance(content.getChildAt(i))) {
                return type.cast(content.getChildAt(i));
            }
        }
        return null;
    }

    private BannerAdView shownBanner() {
        return shown(BannerAdView.class);
    }

    @Test
    public void aNativeAdShowsInItsViewReportsItsShowAndClickAndIsReleasedOnClose() {
        AdInfo info = register(11, "ys");

        // Of the numbers passed, only the width of 300 is checked, as the layout width of the
        // shown BannerAdView.
        facade.openYsAd("ys", 10, 300, 200);
        idle();
        BannerAdView view = shownBanner();
        assertNotNull(view);
        assertEquals(300, view.getLayoutParams().width);
        // The open stores its NativeAd2 on the registered AdInfo, and the ad's media view must be
        // a child of the view's af5 group.
        NativeAd2 ad = info.container;
        assertTrue(view.findViewById(R.id.af5) instanceof ViewGroup);
        assertSame(ad.getMediaView().getParent(), view.findViewById(R.id.af5));
        assertTrue(ad.getMediaView() instanceof MediaView);
        assertEquals("ys-ad", AdSessionState.showingAdTag);

        // Clicking the af5 group counts as one ad click: exactly one CLICK event, delivered before
        // performClick returns.
        view.findViewById(R.id.af5).performClick();
        assertEquals(1, events.size());
        assertEquals(AdEvent.TYPE_CLICK, events.get(0).getEventType());

        // Closing the position removes the view, posts a RESULT event with result 0 and leaves the
        // ad without a media view.
        facade.closeMSGAD("ys");
        assertNull(shownBanner());
        assertEquals(2, events.size());
        assertEquals(AdEvent.TYPE_RESULT, events.get(1).getEventType());
        assertEquals(0, events.get(1).getResult());
        assertNull(ad.getMediaView());
    }

    @Test
    public void aClickIsReportedToTheGameServer() throws Exception {
        // Port 0 lets the system choose a free port; server.url() gives the address that is
        // actually bound.
        GameServer server = GameServer.start(0);
        // the request's path is hidden, so the server's address ends the URL before the request's data
        System.setProperty("app.server.url", server.url() + "/");
        try {
            register(12, "ys");
            facade.openYsAd("ys", 0, 300, 200);
            idle();
            // Requests made while opening are dropped, so request 0 below is the one the click
            // caused.
            server.requests.clear();

            shownBanner().findViewById(R.id.af5).performClick();
            // The click's report reaches the server asynchronously, so the test polls up to 100
            // times at 50 ms, about five seconds, before reading it.
            for (int i = 0; i < 100 && server.requests.isEmpty(); i++) {
                Thread.sleep(50);
            }
            assertEquals("GET", server.requests.get(0).method);
            // substring(1) drops the path's leading slash; the rest is URL-safe Base64 of a UTF-8
            // JSON object.
            String data = server.requests.get(0).path.substring(1);
            JSONObject signed = new JSONObject(new String(Base64.decode(data, Base64.URL_SAFE), StandardCharsets.UTF_8));
            // every key of the request is hidden: the one left holds the request's signature, upper-cased
            String signature = signed.getString(signed.keys().next());
            // Upper-casing leaves the value unchanged, so it contains no lower-case letters.
            assertEquals(signature.toUpperCase(), signature);
            assertTrue(signature.length() > 0);
        } finally {
            // Runs even when an assertion fails, so no later test sends to a stopped server.
            System.clearProperty("app.server.url");
            server.stop();
        }
    }

    @Test
    public void aSlotClosedAndOpenedAgainBindsItsNewViewAgain() {
        register(13, "ys");
        facade.openYsAd("ys", 0, 300, 200);
        idle();
        facade.closeMSGAD("ys");
        // The first close posted a RESULT event; clearing here makes events.get(0) the click on
        // the reopened view.
        events.clear();

        facade.openYsAd("ys", 0, 300, 200);
        idle();
        shownBanner().findViewById(R.id.af5).performClick();
        assertEquals(1, events.size());
        assertEquals(AdEvent.TYPE_CLICK, events.get(0).getEventType());
    }

    @Test
    public void aSwitchingSlotWithoutItsBackgroundLayoutStillBindsItsAd() {
        register(15, "ys").switchEnabled = true;
        // The policy is a static field; answering true to isEnabled and shouldSwitch sends the
        // open down the switching path, and onSlotShown does nothing.
        ApproveDialogHolder.slotSwitchPolicy = new ApproveDialogHolder.SlotSwitchPolicy() {
            @Override
            public boolean isEnabled() {
                return true;
            }

            @Override
            public boolean shouldSwitch(String slotType) {
                return true;
            }

            @Override
            public void onSlotShown(int position, String slotType, String layoutKey) {
            }
        };
        try {
            // the background layout the slot collapses is not one this activity has
            facade.openYsAd("ys", 0, 300, 200);
            idle();
            shownBanner().findViewById(R.id.af5).performClick();
            assertEquals(1, events.size());
            assertEquals(AdEvent.TYPE_CLICK, events.get(0).getEventType());
        } finally {
            // Reset in finally because the static policy would otherwise carry into later tests.
            ApproveDialogHolder.slotSwitchPolicy = null;
        }
    }

    @Test
    public void aPopupWithoutItsLayoutSettingsFailsItsShowAndShowsNothing() {
        register(14, "pop");

        // A "pop" position opened with the size-limited call is expected to fail: no AdPopupView
        // and one RESULT event with result 1.
        facade.openYsAdLimitSize("pop", 0, 0, 300, 200, 0);
        idle();
        assertNull(shown(AdPopupView.class));
        assertEquals(1, events.size());
        assertEquals(AdEvent.TYPE_RESULT, events.get(0).getEventType());
        assertEquals(1, events.get(0).getResult());
    }
}
