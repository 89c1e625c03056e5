package app.ad.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ads.manager.ViewEventCallback;
import app.sdk.ads.manager.AdInfo;
import app.sdk.ads.manager.AdManager;
import sdk.bridge.AdEvent;
import sdk.bridge.SdkFacade;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Each ad handler with the ad SDK stand-in: what the game asks (SdkFacade) and what it gets (AdEvent on EventBus). */
@RunWith(RobolectricTestRunner.class)
public class AdHandlersTest {

    private final List<AdEvent> events = new ArrayList<>();
    private final SdkFacade facade = SdkFacade.getInstance();

    @Subscribe
    public void onAdEvent(AdEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
        AdManager.getInstance().adInfos.clear();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /** An ad registered for a game position, as the ad manager keeps it. */
    private static AdInfo register(int adId, String position) {
        AdInfo info = new AdInfo();
        info.adId = adId;
        info.position = position;
        info.type = position + "-type";
        info.posId = "code-" + adId;
        AdManager.getInstance().adInfos.put(adId, info);
        return info;
    }

    private static Activity startActivity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Places the ad views in the activity, as the ad manager's layouts do. */
    private static ViewEventCallback placeIn(final Activity activity) {
        return new ViewEventCallback() {
            @Override
            public void onViewEvent(View view, String eventType) {
                activity.addContentView(view, new FrameLayout.LayoutParams(-1, -2));
            }

            @Override
            public Activity getActivity() {
                return activity;
            }
        };
    }

    private void assertOneResult(int result) {
        assertEquals(1, events.size());
        assertEquals(AdEvent.TYPE_RESULT, events.get(0).getEventType());
        assertEquals(result, events.get(0).getResult());
    }

    @Test
    public void interstitialVideoLoadsShowsAndCloses() {
        startActivity();
        AdInfo info = register(1, "inter");
        InterstitialAdManager manager = new InterstitialAdManager();

        manager.loadAd(info);
        assertFalse(facade.isAdReady("inter"));
        idle();
        assertTrue(facade.isAdReady("inter"));
        assertTrue(facade.isAdTypeExist("inter-type"));
        assertFalse(facade.isAdTypeExist("other-type"));

        manager.showAd(info);
        idle();
        assertEquals(AdInfo.STATUS_CLOSED, info.getStatus());
        assertFalse(facade.isAdReady("inter"));
        assertOneResult(0);
    }

    @Test
    public void interstitialLoadsShowsAndCloses() {
        Activity activity = startActivity();
        AdInfo info = register(2, "plain");
        InterstitialAdManager2 manager = new InterstitialAdManager2();

        manager.loadInterstitial(info);
        idle();
        assertTrue(facade.isAdReady("plain"));

        manager.showInterstitial(info, placeIn(activity));
        idle();
        assertEquals(AdInfo.STATUS_CLOSED, info.getStatus());
        assertOneResult(0);
    }

    @Test
    public void rewardVideoLoads() {
        startActivity();
        AdInfo info = register(3, "reward");

        new RewardVideoController().loadAd(info);
        idle();
        assertTrue(facade.isAdReady("reward"));
    }

    @Test
    public void bannerShowsAndHides() {
        Activity activity = startActivity();
        AdInfo info = register(4, "banner");
        BannerAdManager manager = new BannerAdManager();
        final List<View> placed = new ArrayList<>();
        final ViewEventCallback place = placeIn(activity);

        manager.loadBanner(info, new ViewEventCallback() {
            @Override
            public void onViewEvent(View view, String eventType) {
                placed.add(view);
                place.onViewEvent(view, eventType);
            }

            @Override
            public Activity getActivity() {
                return place.getActivity();
            }
        });
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(1, placed.size());
        assertEquals(AdInfo.STATUS_SHOWING, info.getStatus());
        assertEquals(View.VISIBLE, placed.get(0).getVisibility());

        manager.closeBanner(info);
        assertNull(placed.get(0).getParent());
        assertEquals(AdInfo.STATUS_CLOSED, info.getStatus());
    }

    @Test
    public void splashShowsAndEnds() {
        Activity activity = startActivity();
        AdInfo info = register(7, "splash");

        new SplashAdController().showAd(info, placeIn(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(AdInfo.STATUS_CLOSED, info.getStatus());
        assertOneResult(0);
    }

    @Test
    public void splashWithoutAListenerReachesTheGameByItsCode() {
        startActivity();
        AdInfo info = new AdInfo();
        info.posId = "splash-code";

        new SplashAdController().showAd(info, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertOneResult(0);
        assertEquals("splash-code", events.get(0).getAgent());
    }

    @Test
    public void openAdHandsTheAdToTheDispatcher() {
        startActivity();
        AdInfo info = register(8, "opened");
        // the ad manager hands an ad to the plug-in its settings name; the app's one is named by its channel
        info.plugin = facade.getChannel();
        info.displayModeName = "full";
        info.markReady();

        facade.openAd("opened");
        // the dispatcher's type switch compares with hidden names: the show goes no further
        assertEquals(AdInfo.STATUS_SHOWING, info.getStatus());
        facade.openAd("unknown");
        assertTrue(events.isEmpty());
    }

    @Test
    public void anAdWhosePlugInIsNotThereIsNotShown() {
        startActivity();
        AdInfo info = register(9, "elsewhere");
        info.plugin = "other";
        info.markReady();

        facade.openAd("elsewhere");
        assertEquals(AdInfo.STATUS_READY, info.getStatus());
    }

    @Test
    public void loadWithoutAnActivityFailsAndTellsTheGameNothing() {
        AdInfo info = register(5, "early");

        new InterstitialAdManager().loadAd(info);
        idle();
        assertEquals(AdInfo.STATUS_FAILED, info.getStatus());
        assertFalse(facade.isAdReady("early"));
        assertTrue(events.isEmpty());
    }

    @Test
    public void showOfAnAdThatDidNotLoadFails() {
        startActivity();
        AdInfo info = register(6, "missing");

        new InterstitialAdManager().showAd(info);
        assertOneResult(1);
    }
}
