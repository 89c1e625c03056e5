/*
 * Drives each ad handler (interstitial video, plain interstitial, reward video, banner and splash)
 * and the game-facing calls under Robolectric. Results are observed as AdEvent posts caught by
 * this test's EventBus subscriber. Each test registers its ads in the ad manager's shared adInfos
 * map and idles the main looper so posted callbacks run before the assertions. setUp clears that
 * map and tearDown clears the static filter hook, so one test's state cannot affect another.
 */
package app.ad.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.dorvebex.DorveBexActivityTest.unitySent;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.dorvebex.DorveBexActivity;

import ad.report.AdFilter;
import ad.report.AdManagerHooks;
import ads.banner.BannerAdView;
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

    /**
     * A new list for each test, since JUnit builds a fresh instance per test; it holds events in
     * posting order.
     */
    private final List<AdEvent> events = new ArrayList<>();
    private final SdkFacade facade = SdkFacade.getInstance();

    @Subscribe
    public void onAdEvent(AdEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        // Registration must happen before any handler runs, or its events are missed.
        EventBus.getDefault().register(this);
        // adInfos is shared between tests; without clearing it, ids and positions from earlier
        // tests would still answer.
        AdManager.getInstance().adInfos.clear();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // The filter is a static hook; if it stayed set, it would block positions in later tests.
        AdManagerHooks.filter = null;
    }

    /** An ad registered for a game position, as the ad manager keeps it. */
    private static AdInfo register(int adId, String position) {
        // Sets the fields the handlers and the facade look up. For example, register(3, "reward")
        // gives type reward-type and posId code-3.
        AdInfo info = new AdInfo();
        info.adId = adId;
        info.position = position;
        info.type = position + "-type";
        info.posId = "code-" + adId;
        AdManager.getInstance().adInfos.put(adId, info);
        return info;
    }

    private static Activity startActivity() {
        // The handlers need a started activity; loadWithoutAnActivityFailsAndTellsTheGameNothing
        // shows what happens without one.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The game after the start, with an ad position registered as the game registers one. */
    private static DorveBexActivity startGameWith(String position) {
        // The game activity is set up first so its channel can fill the platform field.
        DorveBexActivity game = Robolectric.buildActivity(DorveBexActivity.class).setup().get();
        AdManager.getInstance().registerAd("{\"sourceId\":\"" + position + "\",\"platform\":\"" + game.getChannel()
                + "\",\"width\":\"300\"}");
        idle();
        return game;
    }

    /** The native ad view the game's window shows, or null. */
    private static BannerAdView shownBanner(Activity activity) {
        // Only the direct children of the content frame are searched, so a banner nested deeper is
        // not found.
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof BannerAdView) {
                return (BannerAdView) content.getChildAt(i);
            }
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Places the ad views in the activity, as the ad manager's layouts do. */
    private static ViewEventCallback placeIn(final Activity activity) {
        return new ViewEventCallback() {
            @Override
            public void onViewEvent(View view, String eventType) {
                // Match-parent width and wrap-content height.
                activity.addContentView(view, new FrameLayout.LayoutParams(-1, -2));
            }

            @Override
            public Activity getActivity() {
                return activity;
            }
        };
    }

    /**
     * Exactly one event must have arrived, a result carrying the given code: 0 on the successful
     * paths here and 1 where the show fails.
     */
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
        // The load completes on the main looper, so the ad is not ready until after the idle.
        assertFalse(facade.isAdReady("inter"));
        idle();
        assertTrue(facade.isAdReady("inter"));
        // isAdTypeExist matches only the registered type, which is the position plus "-type".
        assertTrue(facade.isAdTypeExist("inter-type"));
        assertFalse(facade.isAdTypeExist("other-type"));

        manager.showAd(info);
        idle();
        assertEquals(AdInfo.STATUS_CLOSED, info.getStatus());
        // Closing the ad clears its ready state.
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

        // The plain interstitial needs a view callback to place its view in the activity.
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
        // A further 50 ms of main-looper time lets delayed banner work run before the placed views
        // are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(1, placed.size());
        assertEquals(AdInfo.STATUS_SHOWING, info.getStatus());
        assertEquals(View.VISIBLE, placed.get(0).getVisibility());

        manager.closeBanner(info);
        // Closing the banner detaches its view from its parent.
        assertNull(placed.get(0).getParent());
        assertEquals(AdInfo.STATUS_CLOSED, info.getStatus());
    }

    @Test
    public void splashShowsAndEnds() {
        Activity activity = startActivity();
        AdInfo info = register(7, "splash");

        new SplashAdController().showAd(info, placeIn(activity));
        // Ten seconds of looper time covers the splash's delayed steps, so it reaches the closed
        // state on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(AdInfo.STATUS_CLOSED, info.getStatus());
        assertOneResult(0);
    }

    @Test
    public void splashWithoutAListenerReachesTheGameByItsCode() {
        startActivity();
        AdInfo info = new AdInfo();
        info.posId = "splash-code";

        // With no listener, the result still reaches the game, carrying the ad's posId as the
        // event's agent.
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
        // An unknown position posts no event.
        assertTrue(events.isEmpty());
    }

    @Test
    public void anAdWhosePlugInIsNotThereIsNotShown() {
        startActivity();
        AdInfo info = register(9, "elsewhere");
        info.plugin = "other";
        info.markReady();

        facade.openAd("elsewhere");
        // The ad stays ready, because openAd does not show an ad whose plug-in name differs from
        // the channel.
        assertEquals(AdInfo.STATUS_READY, info.getStatus());
    }

    @Test
    public void aPositionTheGameRegistersAnswersFromItsSettings() {
        DorveBexActivity game = startGameWith("inter_main");

        assertEquals("300", game.getAdPositionParam("inter_main", "width"));
        // A position the game never registered answers an empty string, not null.
        assertEquals("", game.getAdPositionParam("reward_main", "width"));
        // the key the id stands under is hidden (AdManager.findAdInfo): the ad is kept under -1
        assertEquals("inter_main", AdManager.getInstance().adInfos.get(-1).getPosition());
    }

    @Test
    public void openAdHandsARegisteredPositionToTheAdManagerAndAnUnknownOneChangesNothing() {
        DorveBexActivity game = startGameWith("inter_main");
        final List<String> asked = new ArrayList<>();
        // The filter records every position it is asked about and blocks each one.
        AdManagerHooks.filter = new AdFilter() {
            @Override
            public boolean isEnabled() {
                return true;
            }

            @Override
            public boolean isBlocked(String position) {
                asked.add(position);
                return true;
            }

            @Override
            public void reset() {
            }
        };

        game.openAd("unknown");
        idle();
        // An unknown position never reaches the filter, so nothing is asked and no event is
        // posted.
        assertTrue(asked.isEmpty());
        assertTrue(events.isEmpty());

        // the ad manager's filter holds the position back: its show fails
        game.openAd("inter_main");
        idle();
        assertEquals("[inter_main]", asked.toString());
        assertOneResult(1);
        assertEquals("inter_main", events.get(0).getSourceId());
    }

    @Test
    public void closeAdClosesTheNativeAdOfItsPositionOnly() {
        DorveBexActivity game = startGameWith("ys_left");
        game.openYsAd("ys_left", 0, 0, 300, 200);
        idle();
        assertNotNull(shownBanner(game));

        // Closing a position that has no ad leaves the shown banner in place and posts nothing.
        game.closeAd("unknown");
        idle();
        assertNotNull(shownBanner(game));
        assertTrue(events.isEmpty());

        game.closeAd("ys_left");
        idle();
        assertNull(shownBanner(game));
        assertOneResult(0);
    }

    @Test
    public void theNativeAdsImageIsDrawnAboveItsBackground() {
        DorveBexActivity game = startGameWith("ys_left");
        game.openYsAd("ys_left", 0, 0, 300, 200);
        idle();

        BannerAdView banner = shownBanner(game);
        // A child with a higher index is drawn later, so the image lies above the background.
        assertTrue(banner.rootLayout.indexOfChild(banner.imageContainer)
                > banner.rootLayout.indexOfChild(banner.backgroundView));
    }

    @Test
    public void anAdListWhoseFirstAdIsNotRegisteredShowsNothing() {
        startActivity();

        // The list's first entry has id 1, and no ad is registered under it after setUp cleared
        // the map.
        AdManager.getInstance().showAdSync("{\"id\":\"1\"}");
        idle();
        assertTrue(events.isEmpty());
    }

    @Test
    public void theGameIsToldWhenAPositionsAdStartsAndStopsShowing() {
        Robolectric.buildActivity(DorveBexActivity.class).setup();
        AdInfo info = register(10, "inter_main");
        InterstitialAdManager manager = new InterstitialAdManager();
        manager.loadAd(info);
        idle();

        manager.showAd(info);
        idle();
        // The game's messages carry the showing flag followed by the position: true when the show
        // starts and false when it ends.
        assertTrue(unitySent("(trueinter_main)"));
        assertTrue(unitySent("(falseinter_main)"));
    }

    @Test
    public void loadWithoutAnActivityFailsAndTellsTheGameNothing() {
        // No activity is started in this test, which is what makes the load fail.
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

        // Without a prior load, the show fails with result code 1.
        new InterstitialAdManager().showAd(info);
        assertOneResult(1);
    }
}
