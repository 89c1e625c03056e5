/*
 * Fans the Application's and game activity's lifecycle calls out to a list of services, built once
 * from the registries' bindings plus one fixed lifecycle service. Each entry point walks that list
 * in order and uses instanceof to call the matching methods of whichever of the three listener
 * types an entry implements, so one object can get several calls. Fixed ad, channel, analytics and
 * social parts are called before or after the list at set points, and that order is part of each
 * method's contract.
 */
package adsdk.facade.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import ad.report.AppLifecycleListener;
import ad.report.LifecycleListener;
import ad.report.ModuleListener;
import app.ad.interstitial.MobAdPlugin;
import app.ads.manager.ConfigStore;
import app.assets.loader.IpCityUtils;
import com.app.provider.ProviderRegistry;
import com.app.registry.ModuleRegistry;
import app.dialog.LifecycleServiceImpl;
import app.net.log.Logger;
import app.sdk.ads.manager.AdManager;
import com.q.smy.AnalyticsManager;
import framework.plugin.common.registry.binding.BindingTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the Application's and the game activity's lifecycle calls to the services that the registries bind.
 */
public final class ActivityHooks {

    private static final String TAG = "ActivityHooks";

    /** The registries of lifecycle services in the build. */
    private static final BindingTable[] REGISTRIES = {new ProviderRegistry(), new ModuleRegistry()};

    /**
     * Filled once by the static block and not changed elsewhere in this class; its order is the
     * order in which every entry point calls the services.
     */
    static final List<Object> services = new ArrayList<>();

    /** The channel plugin of the game-centre build (sign-in and real-name tracking). */
    private static final com.plugin.base.ChannelPlugin CHANNEL = new com.jalrelin.logintrack.GameLoginPlugin();

    static {
        // Every service of every bound interface is taken, in ascending index order within each
        // SparseArray; an object bound under two interfaces or in both registries is added twice
        // and so gets each call twice.
        for (BindingTable registry : REGISTRIES) {
            for (SparseArray<Object> set : registry.getBindings().values()) {
                for (int i = 0; i < set.size(); i++) {
                    services.add(set.valueAt(i));
                }
            }
        }
        // Appended after all registry services, so it is called last in every loop.
        services.add(new LifecycleServiceImpl());
    }

    private ActivityHooks() {
    }

    public static void onAttachBaseContext(Application app, Context base) {
        // The facade is set up first so that services can already read the Application and the
        // settings store from it during their attach calls.
        AdSdkFacade.getInstance().init(app);
        Logger.i(TAG, "attachBaseContext: " + services.size() + " services " + services);
        for (Object s : services) {
            // These are separate if blocks, not else-if: an object implementing several listener
            // types gets each type's calls, in the order ModuleListener, AppLifecycleListener,
            // LifecycleListener.
            if (s instanceof ModuleListener) {
                ((ModuleListener) s).onLoad();
                ((ModuleListener) s).onAttachBaseContext(app, base);
            }
            if (s instanceof AppLifecycleListener) {
                ((AppLifecycleListener) s).warmUp();
                ((AppLifecycleListener) s).onApplicationAttachBaseContext(app, base);
            }
            if (s instanceof LifecycleListener) {
                ((LifecycleListener) s).ensureInstance();
                ((LifecycleListener) s).onApplicationAttachBaseContext(app, base);
            }
        }
        // The channel plugin and AdManager get the attach only after every service in the list has
        // had it.
        CHANNEL.attachBaseContext(app, base);
        AdManager.getInstance().applicationAttachBaseContext(app, base);
    }

    public static void onApplicationCreate(Application app) {
        Logger.i(TAG, "onApplicationCreate: " + app.getClass().getName());
        // The ad plugin is added, and SDK initialisation is started through loadAdSource, before
        // AdManager's own create and before any service's create; ads requested before
        // initialisation succeeds are held by the plugin.
        AdManager.getInstance().plugins.add(MobAdPlugin.getInstance());
        AdManager.getInstance().loadAdSource(ConfigStore.getInstance());
        AdManager.getInstance().applicationOnCreate(app);
        // Each service gets its create call and then its init call back to back, with the
        // Application passed as the init context.
        for (Object s : services) {
            if (s instanceof ModuleListener) {
                ((ModuleListener) s).onApplicationCreate(app);
                ((ModuleListener) s).onInit(app);
            }
            if (s instanceof AppLifecycleListener) {
                ((AppLifecycleListener) s).onApplicationCreate(app);
                ((AppLifecycleListener) s).init(app);
            }
            if (s instanceof LifecycleListener) {
                ((LifecycleListener) s).onApplicationCreate(app);
                ((LifecycleListener) s).init(app);
            }
        }
        CHANNEL.onCreate(app);
        // The IP lookup is started last, after the channel plugin's create.
        IpCityUtils.getInstance().fetch();
    }

    public static void onCreate(Activity activity) {
        for (Object s : services) {
            if (s instanceof ModuleListener) {
                ((ModuleListener) s).onActivityCreate(activity);
            }
            if (s instanceof AppLifecycleListener) {
                ((AppLifecycleListener) s).onActivityCreate(activity);
            }
            if (s instanceof LifecycleListener) {
                ((LifecycleListener) s).onActivityCreate(activity);
            }
        }
        // The social manager hears of the new activity only after all services have.
        com.torletor.agent.SocialManager.getInstance().activityOnCreate(activity);
    }

    public static void onResume(Activity activity) {
        // AdManager is resumed before the services, while the social manager is resumed after
        // them.
        AdManager.getInstance().activityOnResume(activity);
        for (Object s : services) {
            if (s instanceof ModuleListener) {
                ((ModuleListener) s).onActivityResume(activity);
            }
            if (s instanceof AppLifecycleListener) {
                ((AppLifecycleListener) s).onActivityResume(activity);
            }
            if (s instanceof LifecycleListener) {
                ((LifecycleListener) s).onActivityResume(activity);
            }
        }
        com.torletor.agent.SocialManager.getInstance().activityOnResume(activity);
    }

    public static void onPause(Activity activity) {
        for (Object s : services) {
            if (s instanceof ModuleListener) {
                ((ModuleListener) s).onActivityPause(activity);
            }
            if (s instanceof AppLifecycleListener) {
                ((AppLifecycleListener) s).onActivityPause(activity);
            }
            if (s instanceof LifecycleListener) {
                ((LifecycleListener) s).onActivityPause(activity);
            }
        }
        com.torletor.agent.SocialManager.getInstance().activityOnPause(activity);
    }

    public static void onDestroy(Activity activity) {
        // On destroy only ModuleListener services are told, since the other two types have no
        // destroy call; AdManager goes first and the analytics and social managers go last.
        AdManager.getInstance().activityOnDestroy(activity);
        for (Object s : services) {
            if (s instanceof ModuleListener) {
                ((ModuleListener) s).onActivityDestroy(activity);
            }
        }
        AnalyticsManager.getInstance().activityOnDestroy(activity);
        com.torletor.agent.SocialManager.getInstance().activityOnDestroy(activity);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        // Only LifecycleListener services receive new intents, and they get the intent without the
        // activity.
        for (Object s : services) {
            if (s instanceof LifecycleListener) {
                ((LifecycleListener) s).onActivityNewIntent(intent);
            }
        }
        com.torletor.agent.SocialManager.getInstance().activityOnNewIntent(activity, intent);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Activity results likewise go only to LifecycleListener services, with the request and
        // result codes passed on unchanged.
        for (Object s : services) {
            if (s instanceof LifecycleListener) {
                ((LifecycleListener) s).onActivityResult(activity, requestCode, resultCode, data);
            }
        }
        com.torletor.agent.SocialManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }
}
