/*
 * Loads ad plugins, keeps registered ads and places ad views inside an Android app.
 * applicationAttachBaseContext reads plugin class names from XML asset entries, creates each one
 * as an AdPlugin and then forwards application and activity lifecycle calls to every loaded
 * plugin. Ads are registered from property strings into adInfos by ad id. Later show, close and
 * dismiss requests look them up there and pass them to the plugin whose name matches, or to
 * AdManager2 for some display modes. Ad views go into FrameLayouts that createLayout adds to each
 * activity and caches by activity hash code. Much of this work is posted to the main thread, so it
 * takes effect after the calling method returns.
 */
package app.sdk.ads.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.qjjnyv.ucvpbw;
import com.qq.e.base.IInApp;

import ad.report.AdDataHelper;
import app.ad.NativeAd2;
import ad.report.AdManagerHooks;
import ad.report.AdFilter;
import app.sdk.core.base.hooks.api.AdInfoHelper;
import app.sdk.core.base.hooks.api.ConfigLoader;
import app.singleton.Singleton;
import app.assets.loader.EncryptedAssetLoader;
import app.net.log.Logger;
import app.assets.loader.MainThread;
import app.ads.manager.AdManager2;
import app.ads.manager.AdPlugin;
import app.ads.manager.ViewEventCallback;
import app.ads.manager.EventTracker;
import app.ads.manager.ConfigStore;
import ad.slot.util.RemoteConfig;
import app.sdk.core.runtime.settings.AdConfig;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Loads the ad plugins named in the asset configuration, keeps the registered ads
 * and manages the container layouts that ad views are attached to in each activity.
 */
public final class AdManager extends Singleton {
	/**
	 * Filled by loadConfigFile and read by loadPlugins; it is static, so all instances share it,
	 * and it is cleared at the start of each config load.
	 */
	public static final List<String> pluginClassNames = new ArrayList<String>();
	// Maps Activity HashCode -> Group Name -> Layout
	public ConcurrentHashMap<String, HashMap<String, FrameLayout>> activityLayouts = new ConcurrentHashMap<String, HashMap<String, FrameLayout>>();
	/**
	 * application is set by both applicationAttachBaseContext and applicationOnCreate; plugins
	 * holds only instances whose init returned true, in load order.
	 */
	public Application application = null;	public List<AdPlugin> plugins = new ArrayList<AdPlugin>();
	/**
	 * Registered ads keyed by ad id: registerAd adds entries, while dismissAd and clearExpiredAds
	 * remove them; a later registration with the same id replaces the earlier entry.
	 */
	public ConcurrentHashMap<Integer, AdInfo> adInfos = new ConcurrentHashMap<Integer, AdInfo>();
	/**
	 * Stays -1 until createLayout builds the first layout set, then holds either 3/5 of the
	 * screen's long side or MATCH_PARENT; each new activity recomputes it.
	 */
	public int bannerWidth = -1;
	/**
	 * layoutState 1 means the banner counts as shown and 0 as hidden; because it starts at 1,
	 * showBanner does nothing until hideBannerNow has set it to 0.
	 */
	public boolean enabled = true;	public int layoutState = 1;
	// -3 means no banner width has been saved
	public int statusMode = 0;	public int widthMode = -3;

	public AdManager() {
	}

	public static AdManager getInstance() {
		// Casts the object Singleton keeps for this class.
		return (AdManager) getInstance(AdManager.class);
	}

	public Application getApplication() {
		return application;
	}

	public void activityOnCreate(Activity activity) {
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public int[] checkPolicy() {
		// The return inside finally makes the method hand back a new {0, 0} array in every case,
		// whatever the reflective call does.
		int result[] = {0, 0};
		try {
			// Loads a class by the name StringDecoder yields, creates it with its no-arg
			// constructor and invokes a no-arg method on it; every failure is printed and
			// swallowed.
			Class<?> policyClass = Class.forName(StringDecoder.decode(new byte[]{}, 189));
			String methodName = StringDecoder2.decode(new byte[]{}, 242);
			Method m = policyClass.getDeclaredMethod(methodName);
			m.invoke(policyClass.newInstance());
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			return result;
		}
	}

	public void applicationOnCreate(Application app) {
		// Plugins are created during applicationAttachBaseContext, so this loop reaches only
		// plugins loaded before it runs.
		application = app;
		for (int i = 0; i < plugins.size(); i++) {
			plugins.get(i).applicationOnCreate(app);
		}
	}

	public void loadConfigFile() {
		// Names are cleared first, so a failed read below leaves the list empty and loadPlugins
		// then loads nothing.
		pluginClassNames.clear();

		List<String> list = null;
		try {
			// The asset name comes from ConfigStore; a failure in either step stops the load
			// before any parsing.
			String fileName = ConfigStore.getInstance().getValue(StringDecoder2.decode(new byte[]{}, 63));
			list = EncryptedAssetLoader.listAssetEntries(application, fileName);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		try {
			Logger.w(StringDecoder.decode(new byte[]{}, 232), StringDecoder.decode(new byte[]{}, 151) + list.size());
			// Each list entry is an XML document on its own; an exception in any entry ends the
			// loop but keeps the names already collected.
			for (int i = 0; i < list.size(); i++) {
				String data = list.get(i);
				DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
				// Entity references in the asset text are not expanded while parsing.
				dbFactory.setExpandEntityReferences(false);
				DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
				// getBytes uses the platform's default charset to turn the entry text back into
				// bytes for the parser.
				Document doc = dBuilder.parse(new ByteArrayInputStream(data.getBytes()));
				Element root = doc.getDocumentElement();
				if (root == null) {
					continue;
				}
				NodeList nodes = root.getElementsByTagName(StringDecoder.decode(new byte[]{}, 222));
				// Only the first matching element in each entry is used; any later ones are
				// ignored.
				Element pluginElement = (Element) nodes.item(0);
				// Duplicate names are skipped, so each class is instantiated once per load.
				if (pluginElement != null && !pluginClassNames.contains(pluginElement.getTextContent())) {
					pluginClassNames.add(pluginElement.getTextContent());
				}
			}
		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception printFailure) {
				printFailure.printStackTrace();
			}
		}
	}

	public final void loadPlugins() {
		// Each call creates fresh instances and appends them to plugins; the plugins list is not
		// cleared here.
		for (String pluginClassName : pluginClassNames) {
			loadPlugin(pluginClassName);
		}
	}

	public int getLayoutState() {
		return layoutState;
	}

	public void setStatusMode(int mode) {
		statusMode = mode;
	}

	/**
	 * Copies the container's ad info into the registered entry with the same id, prunes old
	 * entries and leaves the final answer to AdManager2.isReady. It returns false for a null
	 * container or info. If the id is not registered, the call on the null entry throws and is
	 * caught, so the result is also false.
	 */
	public boolean isAllowedAd(NativeAd2 container, ViewEventCallback listener) {
		if ((container != null) && (container.getAdInfo() != null)) {
			try {
				AdInfo config = container.getAdInfo();
				AdInfo adInfo = getAdInfo(config.getAdId());

				HashMap<String, String> extras = config.getExtras();
				// Extras go into RemoteConfig.domains for every ad type except the one named by
				// the decoded string.
				if (!config.getAdType().equals(StringDecoder2.decode(new byte[]{}, 30))) {
					RemoteConfig.domains.putAll(extras);
				}
				adInfo.setAdCode(config);
				// Pruning starts only above 30 entries; with 31 entries clearExpiredAds runs, but
				// it removes only closed or failed ads, so the map can stay above 30.
				if(adInfos.size()>30){
					clearExpiredAds();
				}
				Logger.log(StringDecoder.decode(new byte[]{}, 210), StringDecoder.decode(new byte[]{}, 2) + config);
				reportEntry(config);
				return AdManager2.getInstance().isReady(container, listener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	public int getDisplayMode(int adId) {
		AdInfo adInfo = getAdInfo(adId);
		// Unknown or negative ids give display mode 0.
		return adInfo != null ? adInfo.getDisplayMode() : 0;
	}

	public void setAdVisible(String adProp, boolean dismissable, int delay) {
		// Looks the ad up without merging extras, so the stored extras stay as they were; an
		// unknown id or a map without the id key does nothing.
		HashMap<String, String> extras = AdDataHelper.parseMap(adProp);
		AdInfo adInfo = findAdInfo(extras, false);
		if (adInfo != null) {
			// A dismissable ad gets its close control shown; otherwise only its default delay is
			// set to the given value.
			if (dismissable) {
				adInfo.showClose();
			} else {
				adInfo.setDefaultDelay(delay);
			}
		}
	}

	public void applicationAttachBaseContext(Application app, Context base) {
		// The order matters: names are read, plugins are created and then each gets
		// attachBaseContext, and only after that do the optional ConfigLoader hook and
		// AdDataHelper.init run.
		application = app;
		loadConfigFile();
		// loadPlugin passes whatever findTopActivity returns at this point to each plugin's init.
		loadPlugins();
		if (plugins.size() > 0) {
			for (int i = 0; i < plugins.size(); i++) {
				plugins.get(i).applicationAttachBaseContext(app, base);
			}
		}
		ConfigLoader configLoader = AdManagerHooks.configLoader;
		if (configLoader != null) {
			configLoader.loadConfig();
		}
		AdDataHelper.init();
	}

	public AdPlugin getPlugin(String pluginName) {
		for (AdPlugin plugin : plugins) {
			// Names match ignoring case and the first match wins; null means no plugin, and
			// callers treat that as a missing plugin.
			if (plugin != null && plugin.getName().equalsIgnoreCase(pluginName)) {
				return plugin;
			}
		}
		return null;
	}

	public void activityOnDestroy(Activity activity) {
		// Every plugin gets onDestroy whenever any activity is destroyed, not only the one that
		// showed its ad.
		for (AdPlugin plugin : plugins) {
			if (plugin != null) {
				plugin.onDestroy();
			}
		}
		// The cached layout set for this activity is dropped, so another activity with the same
		// hash code would get new layouts from createLayout.
		String key = activity.hashCode() + "";
		if (activityLayouts.containsKey(key)) {
			activityLayouts.remove(key);
		}
	}

	public void setLayoutFromView(final View view, final String layoutId) {
		// Uses findLayout, so the layout belongs to findTopActivity's result; a null layout makes
		// applyLayout do nothing.
		ViewGroup layout = findLayout(layoutId);
		applyLayout(view, layoutId, layout);
	}

	public void activityOnPause(Activity activity) {
		// Forwarded to each non-null plugin, whatever activity paused.
		for (AdPlugin plugin : plugins) {
			if (plugin != null) {
				plugin.onPause();
			}
		}
	}

	public void activityOnResume(Activity activity) {
		Logger.log(StringDecoder.decode(new byte[]{}, 213), StringDecoder2.decode(new byte[]{}, 200));
		for (AdPlugin plugin : plugins) {
			if (plugin != null) {
				plugin.onResume();
			}
		}
	}

	public void setViewInfo(View view, String layoutId, AdInfo config) {
		// findLayoutForPlugin returns null for most positions and layout ids, and then the view is
		// not attached.
		ViewGroup layout = findLayoutForPlugin(layoutId, config);
		applyLayout(view, layoutId, layout);
	}

	/**
	 * Does nothing for a null layout. For every id except two it first clears the layout. Two ids
	 * get centred default params when the view has none, and two others get a do-nothing click
	 * listener. The view, or its parent if it has one, is then added.
	 */
	public final void applyLayout(View view, String layoutId, ViewGroup layout) {
		if (layout != null) {
			boolean keepLayout = StringDecoder2.decode(new byte[]{}, 201).equals(layoutId)
					|| StringDecoder.decode(new byte[]{}, 220).equals(layoutId);
			if (!keepLayout) {
				layout.removeAllViews();
			}

			boolean isCenter = StringDecoder2.decode(new byte[]{}, 119).equals(layoutId)
					|| StringDecoder2.decode(new byte[]{}, 10).equals(layoutId);
			if (isCenter) {
				try {
					// The cast fails for views whose params are of another type; the error is
					// logged and the view keeps its params.
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view
							.getLayoutParams();
					if (params == null) {
						params = new FrameLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						params.gravity = Gravity.CENTER;
					}
					view.setLayoutParams(params);
				} catch (Exception e) {
					Logger.i(StringDecoder2.decode(new byte[]{}, 7), e.getMessage());
				}
			} else {
				boolean isForeground = StringDecoder2.decode(new byte[]{}, 82).equals(layoutId)
						|| StringDecoder.decode(new byte[]{}, 85).equals(layoutId);
				if (isForeground) {
					// swallow clicks so they do not reach the views underneath
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
				}
			}
			// When the view already has a parent, that parent is added, so the whole group moves
			// into the layout instead of only the view.
			View contentView = (view.getParent() != null) ? (View) view.getParent() : view;
			layout.addView(contentView);
		}
	}

	public void setBannerText(String title) {
	}

	public AdInfo getAdInfoByName(String adProp) {
		// Empty or null input returns null before parsing.
		if (TextUtils.isEmpty(adProp)) {
			return null;
		}
		HashMap<String, String> extras = AdDataHelper.parseMap(adProp);
		return buildAdInfo(extras);
	}

	public final AdInfo buildAdInfo(HashMap<String, String> extras) {
		// Despite its name it creates nothing: it is findAdInfo with merging on.
		return findAdInfo(extras, true);
	}

	public final AdInfo findAdInfo(HashMap<String, String> extras, boolean merge) {
		if (extras == null) {
			return null;
		}
		String idKey = StringDecoder2.decode(new byte[]{}, 147);
		// The id is read under the key StringDecoder yields; a missing id returns null, and a
		// non-numeric id throws NumberFormatException to the caller.
		String id = extras.get(idKey);
		if (id == null) {
			return null;
		}
		AdInfo cfg = adInfos.get(Integer.parseInt(id));
		// Merging replaces the stored extras only for maps with more than five entries, so a
		// six-entry map replaces them and a five-entry map leaves them.
		if (merge && cfg != null && extras.size() > 5) {
			cfg.setExtras(extras);
		}
		return cfg;
	}

	public AdInfo getAdInfo(int adId) {
		// Negative ids return null without a lookup; absent ids return null from the map.
		if (adId >= 0) {
			return adInfos.get(adId);
		}
		return null;
	}

	/**
	 * Parses the property string. If parsing fails nothing happens. On success the entry is stored
	 * at once and the plugin load is posted to the main thread. A missing plugin marks the entry
	 * with an error but leaves it in adInfos.
	 */
	public void registerAd(final String adProp) {
		final AdInfo config = new AdInfo();
		if (config.parse(adProp)) {
			// The lock covers only the map put and the posting; the runnable runs later, outside
			// it.
			synchronized (this) {
				adInfos.put(config.getAdId(), config);
				MainThread.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						String pluginName = config.getPlugin();
						AdPlugin plugin = getPlugin(pluginName);
						if (plugin != null) {
							// Only these display modes get a callback, so only their loaded ad
							// objects become slots in AdManager2 that findAdContainer can find
							// later.
							if (config.getDisplayModeName().equals(StringDecoder.decode(new byte[]{}, 50)) ||
									config.getDisplayModeName().equals(StringDecoder.decode(new byte[]{}, 176)) ||
									config.getDisplayModeName().contains(StringDecoder.decode(new byte[]{}, 3)) ||
									config.getDisplayModeName().equals(StringDecoder.decode(new byte[]{}, 103))) {
								config.setCallback(new AdInfo.Callback() {
									@Override
									public void onSuccess(NativeAd2 adObject) {
										// On success the loaded object is registered in AdManager2
										// as the slot for this ad id.
										AdManager2.getInstance().registerSlot(config.getAdId(), adObject);

										String tag = StringDecoder.decode(new byte[]{}, 56);
										StringBuilder sb = new StringBuilder(StringDecoder.decode(new byte[]{}, 96));
										sb.append(config.getAdId());
										Logger.log(tag, sb.toString());
									}

									@Override
									public void onError(String errorCode, String message) {
										String tag = StringDecoder2.decode(new byte[]{}, 17);
										StringBuilder sb = new StringBuilder(StringDecoder.decode(new byte[]{}, 219));
										sb.append(config.getAdId());
										Logger.log(tag, sb.toString());
									}
								});
							}
							// The entry is marked loaded before loadAD is called, so its state
							// changes even if the plugin's load fails.
							config.markLoaded();
							plugin.loadAD(config);

							EventTracker.getInstance().track(config.getDisplayModeName());
						} else {
							config.setError("", StringDecoder2.decode(new byte[]{}, 119) + pluginName);
							Logger.log(StringDecoder.decode(new byte[]{}, 139), StringDecoder2.decode(new byte[]{}, 120) + pluginName);
						}
					}
				});
			}
		}
	}

	/**
	 * Routes a show request and returns whether it was accepted. A filter block, an unregistered
	 * id or a missing plugin gives false. Two display modes go to AdManager2.showAd, and a third
	 * goes there only when a slot exists. Any other mode is marked showing and the plugin's openAD
	 * is posted to the main thread.
	 */
	public boolean showAdInternal(final AdInfo adObject, final ViewEventCallback listener) {
		final AdFilter filter = AdManagerHooks.filter;
		if (filter != null && filter.isEnabled()) {
			String adLocation = adObject.getPosition();
			// A blocked location is still shown when the ad reports isSkipped.
			if (filter.isBlocked(adLocation) && !adObject.isSkipped()) {
				adObject.setLabel(StringDecoder2.decode(new byte[]{}, 24), "");
				Logger.w(StringDecoder2.decode(new byte[]{}, 62), StringDecoder2.decode(new byte[]{}, 226));
				adObject.onBlocked();
				return false;
			}
		}
		// adObject is the incoming request and config the registered entry; the state changes
		// below go to the registered entry.
		final AdInfo config = getAdInfo(adObject.getAdId());
		if(config!=null){
			HashMap<String, String> extras = config.getExtras();
			if (!adObject.getAdType().equals(StringDecoder2.decode(new byte[]{}, 195))) {
				RemoteConfig.domains.putAll(extras);
			}
			config.setAdCode(adObject);

			String pluginName = config.getPlugin();
			if(adInfos.size()>30){
				clearExpiredAds();
			}
			Logger.log(StringDecoder.decode(new byte[]{}, 92), StringDecoder.decode(new byte[]{}, 118) + config.getAdLoadCount());

			reportEntry(config);
			final AdPlugin plugin = getPlugin(pluginName);

			String displayMode = config.getDisplayModeName();
			// reportAdStats may move a layout between top and bottom before the ad is shown.
			reportAdStats(config);
			if (plugin != null) {
				config.setReady();
				if (displayMode.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 226))
						|| displayMode.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 29))) {
					return AdManager2.getInstance().showAd(config, listener);
				}
				if (findAdContainer(adObject) != null) {
					if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 62), config.getDisplayModeName())) {
						return AdManager2.getInstance().showAd(config, listener);
					}
				}
				// setShowing is called before openAD runs, since openAD is only posted to the main
				// thread here.
				config.setShowing();
				MainThread.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							plugin.openAD(config, listener);
						} else {
							// Without a caller's listener, createListener supplies one that
							// attaches the plugin's view to a layout.
							plugin.openAD(config, createListener(config));
						}
					}
				});
				// true means openAD was posted, not that the plugin displayed anything.
				return true;
			} else {
				config.setLabel("", StringDecoder.decode(new byte[]{}, 28) + pluginName);
				Logger.log(StringDecoder.decode(new byte[]{}, 183), StringDecoder.decode(new byte[]{}, 161) + pluginName);
				// The SDK for this id is stopped when no plugin matches its name.
				AdManager2.getInstance().stopSdk(config.getAdId());
				return false;
			}
		}else{
			Logger.w(StringDecoder.decode(new byte[]{}, 216), StringDecoder.decode(new byte[]{}, 164));
			return false;
		}
	}

	/**
	 * Copies the request into the registered entry and sends the close to the plugin or to
	 * AdManager2, depending on display mode; unregistered ids are only logged.
	 */
	public void closeAdInternal(AdInfo ad) {
		String tag = StringDecoder2.decode(new byte[]{}, 70);
		StringBuilder sb = new StringBuilder(StringDecoder.decode(new byte[]{}, 5));
		sb.append(ad);
		Logger.log(tag, sb.toString());
		AdInfo config = getAdInfo(ad.getAdId());
		if (config != null) {
			config.setAdCode(ad);
			String pluginName = config.getPlugin();
			AdPlugin plugin = getPlugin(pluginName);

			String message = StringDecoder.decode(new byte[]{}, 186)
					+ pluginName + StringDecoder2.decode(new byte[]{}, 156) + ad.getPosition() +
					StringDecoder2.decode(new byte[]{}, 132) +
					ad.getDisplayModeName() + StringDecoder.decode(new byte[]{}, 206) + ad.getAdType();
			Logger.log(StringDecoder2.decode(new byte[]{}, 86), message);
			// Two modes always report the close to AdManager2.notifyClosed. A third mode does so
			// only when findAdContainer finds a slot for it, and with no slot it goes to the
			// plugin like any other mode.
			if (!config.getDisplayModeName().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 48))
					&& !TextUtils.equals(config.getDisplayModeName(), StringDecoder.decode(new byte[]{}, 147))
					&& (!TextUtils.equals(config.getDisplayModeName(), StringDecoder.decode(new byte[]{}, 223)) || findAdContainer(ad) == null)) {
				if (plugin != null) {
					plugin.closeAD(config);
				} else {
					Logger.log(StringDecoder2.decode(new byte[]{}, 148), StringDecoder2.decode(new byte[]{}, 90) + pluginName);
				}
			} else {
				AdManager2.getInstance().notifyClosed(config.getAdId());
			}
		}
	}

	/**
	 * Runs on the main thread. If the splash layout already has children while the banner counts
	 * as shown, the banner is hidden at once.
	 */
	public void showSplashLayout() {
		MainThread.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				FrameLayout splashLayout = findLayout(StringDecoder.decode(new byte[]{}, 184));
				if (splashLayout != null) {
					// With statusMode 1 the layout is restored to full size instead of made
					// visible, matching how hideBanner shrinks it in that mode.
					if (statusMode != 1) {
						splashLayout.setVisibility(View.VISIBLE);
					} else {
						ViewGroup.LayoutParams params = splashLayout.getLayoutParams();
						params.height = ViewGroup.LayoutParams.MATCH_PARENT;
						params.width = ViewGroup.LayoutParams.MATCH_PARENT;
						splashLayout.setLayoutParams(params);
					}

					splashLayout.requestLayout();
					if (splashLayout.getChildCount() > 0) {
						if (getLayoutState() == 1) {
							hideBannerNow();
						}
					}
				}
			}
		});
	}

	public FrameLayout findLayout(String name) {
		// Returns null when there is no current or fallback activity; otherwise createLayout
		// creates or reuses the named layout.
		Activity activity = findTopActivity();
		if (activity == null) {
			return null;
		}
		// these two layouts are only created inside IInApp activities
		if (!name.equals(StringDecoder2.decode(new byte[]{}, 118)) && !name.equals(StringDecoder2.decode(new byte[]{}, 178)) || activity instanceof IInApp) {
			return createLayout(activity, name);
		}
		return null;
	}

	public FrameLayout findLayoutForPlugin(String layoutId, AdInfo config) {
		// Uses AdManager2's top activity directly, without findTopActivity's fallback.
		Activity activity = AdManager2.getInstance().getTopActivity();
		if (activity == null) {
			return null;
		}
		Logger.log(StringDecoder.decode(new byte[]{}, 6), StringDecoder2.decode(new byte[]{}, 141) + activity.getLocalClassName());

		// Only ads at two positions get a layout; any other position returns null and the view is
		// not attached.
		if (!config.getPosition().equals(StringDecoder2.decode(new byte[]{}, 179))
				&& !config.getPosition().equals(StringDecoder.decode(new byte[]{}, 75))) {
			return null;
		}
		// These two layout ids are never created on this path.
		if (layoutId.equals(StringDecoder.decode(new byte[]{}, 55))
				|| layoutId.equals(StringDecoder2.decode(new byte[]{}, 211))) {
			return null;
		}
		return createLayout(activity, layoutId);
	}

	/**
	 * Looks the activity up by hash code. The first call for an activity builds a fixed set of
	 * layouts and adds them to its content, and some of them are registered under two names. A
	 * name not in the set gets its own full-size layout, tagged with the name and cached. Later
	 * calls return the cached layout.
	 */
	public final FrameLayout createLayout(Activity activity, final String layoutId) {
		String key = activity.hashCode() + "";
		HashMap<String, FrameLayout> layouts = activityLayouts.get(key);
		FrameLayout.LayoutParams params;
		if (layouts != null) {
			if (layouts.containsKey(layoutId)) {
				return layouts.get(layoutId);
			}
		} else {
			layouts = new HashMap<String, FrameLayout>();
			{
				FrameLayout frameLayout = new FrameLayout(activity);
				params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				frameLayout.setTag(StringDecoder2.decode(new byte[]{}, 111));
				// addContentView places each layout above the earlier ones, so the order of these
				// blocks sets which layouts are drawn over which.
				activity.addContentView(frameLayout, params);
				layouts.put(StringDecoder.decode(new byte[]{}, 77), frameLayout);
			}
			{
				FrameLayout frameLayout = new FrameLayout(activity);
				params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				// Although the layout fills the screen, the gravity is kept in its params.
				params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;

				frameLayout.setTag(StringDecoder.decode(new byte[]{}, 110));
				activity.addContentView(frameLayout, params);
				// Both names map to the same FrameLayout, so clearing one clears the other.
				layouts.put(StringDecoder2.decode(new byte[]{}, 47), frameLayout);
				layouts.put(StringDecoder2.decode(new byte[]{}, 46), frameLayout);
			}
			{
				FrameLayout frameLayout = new FrameLayout(activity);
				frameLayout.setTag(StringDecoder.decode(new byte[]{}, 254));
				// The service name comes from StringDecoder; the result is cast to WindowManager
				// to read screen metrics.
				WindowManager wm = (WindowManager) activity.getSystemService(StringDecoder.decode(new byte[]{}, 129));
				DisplayMetrics dm = new DisplayMetrics();
				wm.getDefaultDisplay().getMetrics(dm);
				int screenWidth = dm.widthPixels;
				int screenHeight = dm.heightPixels;
				int shortSide, longSide;
				if (screenWidth < screenHeight) {
					shortSide = screenWidth;
					longSide = screenHeight;
				} else {
					shortSide = screenHeight;
					longSide = screenWidth;
				}
				// near-square screens and ad mode 0 get a banner limited to 3/5 of the long side
				float ratio = (float) shortSide / longSide;
				// Worked numbers: 1080x1920 gives a ratio of 0.5625, so outside ad mode 0 the
				// width is MATCH_PARENT. 1600x1920 gives 0.833, so the width is 1920*3/5 = 1152
				// pixels in integer arithmetic.
				if (ratio > 0.8 || AdConfig.getInstance().getAdMode() == 0) {
					bannerWidth = longSide * 3 / 5;
				} else {
					bannerWidth = ViewGroup.LayoutParams.MATCH_PARENT;
				}
				String tag = StringDecoder2.decode(new byte[]{}, 38);

				StringBuilder sb = new StringBuilder(StringDecoder.decode(new byte[]{}, 166));
				sb.append(bannerWidth);
				sb.append(StringDecoder2.decode(new byte[]{}, 53));
				sb.append(dm.heightPixels);
				Logger.log(tag, sb.toString());
				// The banner wraps its height and sits at the bottom centre, at bannerWidth wide.
				params = new FrameLayout.LayoutParams(bannerWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
				activity.addContentView(frameLayout, params);
				layouts.put(StringDecoder.decode(new byte[]{}, 143), frameLayout);
				layouts.put(StringDecoder2.decode(new byte[]{}, 54), frameLayout);
			}
			{
				FrameLayout frameLayout = new FrameLayout(activity);
				params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				frameLayout.setTag(StringDecoder.decode(new byte[]{}, 50));
				activity.addContentView(frameLayout, params);
				layouts.put(StringDecoder2.decode(new byte[]{}, 109), frameLayout);
				layouts.put(StringDecoder.decode(new byte[]{}, 153), frameLayout);
			}
			{
				FrameLayout frameLayout = new FrameLayout(activity);
				// A 1x1 layout with no tag, so views placed in it are effectively not visible.
				activity.addContentView(frameLayout, new FrameLayout.LayoutParams(1, 1));
				layouts.put(StringDecoder.decode(new byte[]{}, 131), frameLayout);
			}
			{
				FrameLayout frameLayout = new FrameLayout(activity);
				params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				frameLayout.setTag(StringDecoder.decode(new byte[]{}, 122));
				activity.addContentView(frameLayout, params);
				layouts.put(StringDecoder2.decode(new byte[]{}, 175), frameLayout);
				layouts.put(StringDecoder.decode(new byte[]{}, 84), frameLayout);
			}
			activityLayouts.put(key, layouts);
			// Requests for a name in the fixed set return here; other names fall through to the
			// extra layout below.
			if (layouts.get(layoutId) != null) {
				return layouts.get(layoutId);
			}
		}
		// Reached both for a new map and for a cached map that lacks the name; in both cases
		// layouts is non-null.
		FrameLayout frameLayout = new FrameLayout(activity);
		params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		frameLayout.setTag(layoutId);
		activity.addContentView(frameLayout, params);
		layouts.put(layoutId, frameLayout);
		activityLayouts.put(key, layouts);
		return frameLayout;
	}

	/**
	 * layoutState becomes 1 before the posted work runs, so a second call in between returns
	 * early. If the bottom or full layout already holds views, hideBannerNow is called instead.
	 * Otherwise the banner is restored, with its width taken from widthMode when one was saved and
	 * from bannerWidth otherwise.
	 */
	public void showBanner() {
		if (layoutState == 1) {
			return;
		}
		Logger.log(StringDecoder.decode(new byte[]{}, 175), StringDecoder.decode(new byte[]{}, 23));
		layoutState = 1;
		MainThread.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				FrameLayout bottomLayout = findLayout(StringDecoder2.decode(new byte[]{}, 59));
				FrameLayout fullLayout = findLayout(StringDecoder2.decode(new byte[]{}, 99));

				StringBuilder sb = new StringBuilder(StringDecoder2.decode(new byte[]{}, 251));
				sb.append(fullLayout);
				sb.append(StringDecoder.decode(new byte[]{}, 170));
				sb.append(fullLayout != null ? fullLayout.getChildCount() : 0);
				Logger.log(StringDecoder2.decode(new byte[]{}, 220), sb.toString());

				sb = new StringBuilder(StringDecoder.decode(new byte[]{}, 91));
				sb.append(bottomLayout);
				sb.append(StringDecoder.decode(new byte[]{}, 56));
				sb.append(bottomLayout != null ? bottomLayout.getChildCount() : 0);
				Logger.log(StringDecoder2.decode(new byte[]{}, 43), sb.toString());

				if ((bottomLayout != null && bottomLayout.getChildCount() > 0)
						|| (fullLayout != null && fullLayout.getChildCount() > 0)
				) {
					// hideBannerNow sees layoutState 1 here and sets it back to 0, so the banner
					// stays hidden while those layouts have content.
					hideBannerNow();
				} else {
					FrameLayout bannerLayout = findLayout(StringDecoder2.decode(new byte[]{}, 160));
					if (bannerLayout != null) {
						int mode = statusMode;
						if (mode != 1) {
							if (mode == 2) {
								FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bannerLayout.getLayoutParams();
								params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
								if (widthMode != -3) {
									params.width = widthMode;
								} else {
									params.width = bannerWidth;
								}
								// widthMode goes back to -3, so the next hideBannerNow saves a
								// fresh width.
								widthMode = -3;
								bannerLayout.setLayoutParams(params);
							}
							bannerLayout.setVisibility(View.VISIBLE);
						} else {
							FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bannerLayout.getLayoutParams();
							StringBuilder message = new StringBuilder(StringDecoder2.decode(new byte[]{}, 39));
							message.append(bannerWidth);
							message.append(StringDecoder2.decode(new byte[]{}, 121));
							message.append(params.width);
							message.append(StringDecoder2.decode(new byte[]{}, 64));
							message.append(widthMode);
							Logger.log(StringDecoder.decode(new byte[]{}, 179), message.toString());
							params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
							if (widthMode != -3) {
								// Example: if hideBannerNow saved 1152 in widthMode, the banner
								// returns to 1152 pixels wide and widthMode resets to -3.
								params.width = widthMode;
							} else {
								params.width = bannerWidth;
							}
							widthMode = -3;
							bannerLayout.setLayoutParams(params);
						}
					}
				}
			}
		});
	}

	/**
	 * Hides the banner layout on the main thread without changing layoutState, so a following
	 * showBanner still returns early while the state is 1. In statusMode 1 it shrinks the layout
	 * without saving its width in widthMode.
	 */
	public void hideBanner() {
		MainThread.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				FrameLayout layout = findLayout(StringDecoder2.decode(new byte[]{}, 11));
				StringBuilder sb = new StringBuilder(StringDecoder2.decode(new byte[]{}, 53));
				sb.append(statusMode);
				Log.i(StringDecoder2.decode(new byte[]{}, 87), sb.toString());
				if (layout != null) {
					if (statusMode != 1) {
						layout.setVisibility(View.INVISIBLE);
					} else {
						ViewGroup.LayoutParams params = layout.getLayoutParams();
						params.height = 1;
						params.width = 1;
						layout.setLayoutParams(params);
					}
				}
			}
		});
	}

	/**
	 * Sets layoutState to 0 before posting, and only when it is not already 0, so repeated calls
	 * post once. In statusModes 1 and 2 the current width is saved in widthMode only if none is
	 * saved. Repeated shrinks therefore keep the first real width instead of 1.
	 */
	public void hideBannerNow() {
		Logger.log(StringDecoder.decode(new byte[]{}, 7), StringDecoder2.decode(new byte[]{}, 198));
		if (layoutState != 0) {
			Logger.log(StringDecoder.decode(new byte[]{}, 219), StringDecoder.decode(new byte[]{}, 188));
			layoutState = 0;
			MainThread.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					FrameLayout layout = findLayout(StringDecoder2.decode(new byte[]{}, 191));
					if (layout != null) {
						int mode = statusMode;
						if (mode != 1) {
							if (mode == 2) {
								ViewGroup.LayoutParams params = layout.getLayoutParams();
								if (widthMode == -3) {
									widthMode = params.width;
								}
								params.height = 1;
								params.width = 1;
								layout.setLayoutParams(params);
							}
							layout.setVisibility(View.GONE);
						} else {
							ViewGroup.LayoutParams params = layout.getLayoutParams();
							if (widthMode == -3) {
								widthMode = params.width;
							}
							params.height = 1;
							params.width = 1;
							layout.setLayoutParams(params);
						}
					}
				}
			});
		}
	}

	public Activity findTopActivity() {
		// The current activity from AdManager2 is preferred and its name is logged; the fallback
		// activity is used only when there is none, and the result may still be null.
		Activity result = AdManager2.getInstance().getCurrentActivity();
		if (result != null) {
			String tag = StringDecoder2.decode(new byte[]{}, 10);
			StringBuilder sb = new StringBuilder(StringDecoder.decode(new byte[]{}, 82));
			sb.append(result.getLocalClassName());
			Logger.w(tag, sb.toString());
		}
		if (result == null) {
			result = AdManager2.getInstance().getFallbackActivity();
		}
		return result;
	}

	public void showLayoutFor(String adProp) {
		// The lookup merges extras into the registered entry; the plugin's checkAD then runs on
		// the main thread.
		final AdInfo config = buildAdInfo(AdDataHelper.parseMap(adProp));
		if (config != null) {
			synchronized (this) {
				MainThread.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						String pluginName = config.getPlugin();
						AdPlugin plugin = getPlugin(pluginName);
						if (plugin != null) {
							plugin.checkAD(config);
						} else {
							String tag = StringDecoder.decode(new byte[]{}, 108);
							StringBuilder sb = new StringBuilder(StringDecoder2.decode(new byte[]{}, 223));
							sb.append(pluginName);
							Logger.log(tag, sb.toString());
						}
					}
				});
			}
		}
	}

	/**
	 * Unlike closeAd, this needs no plugin: it removes the entry by id, stops the SDK for two
	 * display modes and recycles the object.
	 */
	public void dismissAd(AdInfo config) {
		if (config != null) {
			int adId = config.getAdId();
			if (adInfos.containsKey(adId)) {
				adInfos.remove(Integer.valueOf(adId));
			}
			String displayMode = config.getDisplayModeName();
			if (displayMode.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 15)) || displayMode.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 52))) {
				AdManager2.getInstance().stopSdk(adId);
			}
			config.recycle();
		}
	}

	/**
	 * For two ad types, checkPolicy is scheduled 2000 ms later on the main thread, and each call
	 * schedules another run.
	 */
	public final void reportEntry(AdInfo ad){
		if(ad!=null && (ad.getAdType().equals(StringDecoder.decode(new byte[]{}, 210))
			|| ad.getAdType().equals(StringDecoder2.decode(new byte[]{}, 199)))){
				MainThread.runOnMainThreadDelayed(new Runnable(){
					@Override
					public void run() {
						checkPolicy();
					}
				}, 2000L);
		}
	}

	/**
	 * Only the first parsed entry is shown. When there are several, the whole property string is
	 * stored on it as a subtitle. The extras parsed from the whole string then replace its extras,
	 * and showAdInternal runs on the main thread with a new listener. Null input or an
	 * unregistered first id does nothing.
	 */
	public void showAdSync(String adProp) {
		List<AdInfo> configList = getInstance().parseAdList(adProp);
		AdInfo first;
		if (configList != null) {
			first = configList.get(0);
			if (first != null && configList.size() > 1) {
				first.setSubtitle(StringDecoder2.decode(new byte[]{}, 142), adProp);
			}
		} else {
			first = null;
		}

		HashMap<String, String> extras = AdDataHelper.parseMap(adProp);
		if (first != null) {
			first.setExtras(extras);
			synchronized (this) {
				final AdInfo config = first;
				MainThread.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						showAdInternal(config, createListener(config));
					}
				});
			}
		}
	}

	public void closeAdSync(String adProp) {
		final AdInfo config = buildAdInfo(AdDataHelper.parseMap(adProp));
		if (config != null) {
			synchronized (this) {
				MainThread.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						closeAdInternal(config);
					}
				});
			}
		}
	}

	public NativeAd2 showAdAt(String smallIcon) {
		// Passes zeros for the four numeric arguments.
		return showAdWithSize(smallIcon, 0, 0, 0, 0);
	}

	public void setPosition(String title, int backgroundColor) {
	}

	public NativeAd2 showAdWithSize(String smallIcon, int backgroundColor, int titleColor, int messageColor, int type) {
		// The arguments go unchanged to ucvpbw.YZhCLGqAui, and the returned text is parsed as a
		// property map.
		HashMap<String, String> extras = AdDataHelper.parseMap(ucvpbw.YZhCLGqAui(smallIcon, backgroundColor, titleColor, messageColor, type, 0));
		String propKey = StringDecoder2.decode(new byte[]{}, 249);
		// Only a map with this key leads to a slot lookup; otherwise the call is logged and
		// returns null.
		if (extras.containsKey(propKey)) {
			return findAdContainer(new AdInfo(extras));
		}
		Logger.log(StringDecoder.decode(new byte[]{}, 107), StringDecoder.decode(new byte[]{}, 16) + smallIcon);

		return null;
	}

	/**
	 * Returns the slot AdManager2 holds for the ad's id after merging the given info into the
	 * slot's own info; null input or no slot gives null.
	 */
	public NativeAd2 findAdContainer(AdInfo config) {
		if (config != null) {
			int adId = config.getAdId();
			String displayMode = config.getDisplayModeName();
			Logger.i(StringDecoder2.decode(new byte[]{}, 160), StringDecoder.decode(new byte[]{}, 103) + adId + StringDecoder2.decode(new byte[]{}, 172) + displayMode);
			NativeAd2 container = AdManager2.getInstance().getSlot(config.getAdId());
			if (container != null) {
				container.getAdInfo().mergeFrom(config);
			}
			return container;
		}
		Logger.log(StringDecoder2.decode(new byte[]{}, 171), StringDecoder.decode(new byte[]{}, 76));
		return null;
	}

	public void closeAd(String adProp) {
		final AdInfo config = buildAdInfo(AdDataHelper.parseMap(adProp));
		if (config != null) {
			// The entry is stopped and its slot removed at once, even when no plugin matches.
			config.stop();
			AdManager2.getInstance().removeAdSlot(config);
		}
		final AdPlugin plugin = config != null ? getPlugin(config.getPlugin()) : null;
		if (plugin != null) {
			MainThread.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					// Any Throwable in the posted cleanup is logged without its details, so a
					// failing plugin cannot stop the main thread here.
					try {
						String displayMode = config.getDisplayModeName();
						if (displayMode.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 57))
								|| displayMode.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 198))
						) {
							AdManager2.getInstance().stopSdk(config.getAdId());
						}
						plugin.clearTimeOutAd(config);
						// Pruning here removes closed or failed entries whatever the map size,
						// unlike the check above 30 elsewhere.
						clearExpiredAds();
					} catch (Throwable e) {
						Logger.w(StringDecoder.decode(new byte[]{}, 106), StringDecoder.decode(new byte[]{}, 32));
					}
				}
			});
		}
	}

	/**
	 * The filter and helper hooks are reset even when no plugin matches the channel; true only
	 * means the load was posted to the matching plugin.
	 */
	public boolean loadAdSource(final ConfigStore adInfo) {
		AdFilter filter = AdManagerHooks.filter;
		if (filter != null) {
			filter.reset();
		}
		AdInfoHelper helper = AdManagerHooks.helper;
		if (helper != null) {
			helper.onLoad();
		}
		String pluginName = adInfo.getChannel();
		final AdPlugin plugin = getPlugin(pluginName);
		if (plugin != null) {
			MainThread.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					plugin.loadAdSource(adInfo);
				}
			});
			return true;
		}
		return false;
	}

	public boolean isDismissable(AdInfo adInfo) {
		return AdManager2.getInstance().isSkippable(adInfo);
	}

	/**
	 * The listener attaches each view the plugin reports. For two positions it uses setViewInfo,
	 * and a fixed layout id when hasFixedLayout is true. For all other positions it uses
	 * setLayoutFromView, and one position is sent to a fixed layout id. getActivity gives
	 * findTopActivity's result.
	 */
	public ViewEventCallback createListener(final AdInfo config) {
		return new ViewEventCallback() {
			@Override
			public void onViewEvent(View view, String layoutId) {
				// Two display modes and one ad type are marked displayed as soon as their view
				// arrives.
				if (config != null && (config.getDisplayModeName().equals(StringDecoder2.decode(new byte[]{}, 86))
						|| config.getDisplayModeName().equals(StringDecoder2.decode(new byte[]{}, 18))
						|| config.getAdType().equals(StringDecoder.decode(new byte[]{}, 185)))) {
					config.markDisplayed();
				}
				if (!config.getPosition().equals(StringDecoder.decode(new byte[]{}, 2))
						&& !config.getPosition().equals(StringDecoder2.decode(new byte[]{}, 36))) {
					if (config.getPosition().equals(StringDecoder2.decode(new byte[]{}, 9))) {
						AdManager.getInstance().setLayoutFromView(view, StringDecoder.decode(new byte[]{}, 254));
					} else {
						AdManager.getInstance().setLayoutFromView(view, layoutId);
					}
				} else if (config.hasFixedLayout()) {
					AdManager.getInstance().setViewInfo(view, StringDecoder2.decode(new byte[]{}, 133), config);
				} else {
					AdManager.getInstance().setViewInfo(view, layoutId, config);
				}
			}

			@Override
			public Activity getActivity() {
				return AdManager.this.findTopActivity();
			}
		};
	}

	public void clearExpiredAds() {
		// Holds the same lock as the blocks in registerAd and the sync methods; removing through
		// the key set's iterator removes the entry from adInfos.
		synchronized (this) {
			for (Iterator<Integer> iterator = adInfos.keySet().iterator(); iterator.hasNext(); ) {
				Object key = iterator.next();
				AdInfo config = adInfos.get(key);
				// Only closed or failed entries are recycled and removed; all other states stay.
				if (config != null && (config.getStatus() == AdInfo.STATUS_CLOSED || config.getStatus() == AdInfo.STATUS_FAILED)) {
					config.recycle();
					iterator.remove();
				}
			}
		}
	}

	public List<AdInfo> parseAdList(String adProp) {
		if (TextUtils.isEmpty(adProp)) {
			return null;
		}
		// String.split treats the separator as a regular expression; each piece is looked up with
		// merging, so the list can hold nulls for unregistered ids, in input order.
		String[] lines = adProp.split(StringDecoder.decode(new byte[]{}, 121));
		List<AdInfo> configList = new ArrayList<AdInfo>();
		for (int i = 0; i < lines.length; i++) {
			HashMap<String, String> extras = AdDataHelper.parseMap(lines[i]);
			AdInfo config = buildAdInfo(extras);
			configList.add(config);
		}
		return configList;
	}

	public final void loadPlugin(String pluginClass) {
		if (pluginClass == null) {
			return;
		}
		// The plugin class must be reachable from AdManager's class loader and be an AdPlugin
		// subtype with a no-arg constructor; otherwise it is skipped and the error printed.
		ClassLoader loader = AdManager.class.getClassLoader();
		try {
			assert loader != null;
			Class<AdPlugin> pluginBaseClass = AdPlugin.class;
			Class<?> pluginClazz = loader.loadClass(pluginClass);
			if (pluginBaseClass.isAssignableFrom(pluginClazz)) {
				AdPlugin plugin = (AdPlugin) pluginClazz.newInstance();
				// A plugin whose init returns false is dropped and never receives lifecycle calls.
				if (plugin.init(findTopActivity())) {
					plugins.add(plugin);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Logs the ad's mode, type and code. For two display modes or two ad types it also moves a
	 * layout to the top or bottom centre, based on the code.
	 */
	public final void reportAdStats(AdInfo ad) {
		String displayMode = ad.getDisplayModeName();
		String adType = ad.getAdType();
		StringBuilder sb = new StringBuilder();
		sb.append(StringDecoder.decode(new byte[]{}, 106));
		sb.append(displayMode);
		sb.append(StringDecoder2.decode(new byte[]{}, 219));
		sb.append(adType);
		sb.append(StringDecoder2.decode(new byte[]{}, 32));
		sb.append(ad.getCode());
		Logger.log(StringDecoder.decode(new byte[]{}, 95), sb.toString());
		if (TextUtils.equals(displayMode, StringDecoder.decode(new byte[]{}, 248))
				|| TextUtils.equals(displayMode, StringDecoder2.decode(new byte[]{}, 144))
				|| TextUtils.equals(adType, StringDecoder2.decode(new byte[]{}, 214))
				|| TextUtils.equals(adType, StringDecoder.decode(new byte[]{}, 224)))
		{
			try {
				int code = ad.getCode();
				FrameLayout frameLayout = findLayout(StringDecoder2.decode(new byte[]{}, 46));
				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
				// codes from 100 up place the layout at the top, with the offset stored on the ad
				if (code >= 100) {
					// Example: code 130 becomes offset 30, which is stored on the ad, and the
					// layout moves to the top; code 40 stores nothing and keeps it at the bottom.
					code -= 100;
					ad.setSubtitle(StringDecoder2.decode(new byte[]{}, 1), "" + code);
					layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
				} else {
					layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
				}
				// Any failure, such as no layout being found, is logged and the ad is still shown.
				frameLayout.setLayoutParams(layoutParams);
			} catch (Exception e) {
				Logger.e(StringDecoder.decode(new byte[]{}, 44), StringDecoder.decode(new byte[]{}, 227), e);
			}
		}
	}
}
