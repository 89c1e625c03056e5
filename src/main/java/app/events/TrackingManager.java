/*
 * Loads tracking modules by class name from XML entries in encrypted assets, then fans out
 * lifecycle, event and payment calls to every module that registered. The expected order is
 * applicationAttachBaseContext or applicationOnCreate first, then init. Create reads the
 * configuration and loads the entries listed by name. init loads the entries listed by class name,
 * so if it runs first, that list is still empty and the initialized guard prevents a later retry.
 * Event queries and filters go to EventFacade, while lifecycle and key events also reach EventHub.
 */
package app.events;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bootstrap.SdkBootstrap;

import app.singleton.Singleton;
import app.assets.loader.EncryptedAssetLoader;
import app.assets.loader.PreferenceStore;
import app.config.SplashConfig;
import app.net.log.Logger;
import sdk.core.framework.service.store.EncryptedStoreManager;
import app.common.text.codec.strings.StringDecoder;
import sdk.shared.text.codec.impl.StringDecrypter;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Tracking manager that dispatches lifecycle, event and payment calls to the registered tracking modules.
 */
public class TrackingManager extends Singleton {

    /**
     * Static and cleared on each config load; entries are deduplicated there, and this list is
     * consumed by init.
     */
    private static final List<String> moduleClassNames = new ArrayList<String>();
    /**
     * Filled alongside moduleClassNames but loaded straight away in applicationOnCreate; a string
     * present in both lists is instantiated twice.
     */
    private static final List<String> moduleNames = new ArrayList<String>();
    /**
     * Fallback returned by getActiveFlag only when reading the configured value throws.
     */
    private int activeFlag = 0;
    /**
     * Holds only TrackingModule instances whose register call returned true, in load order; every
     * dispatch method walks it in that order.
     */
    private final List<TrackingModule> listeners = new ArrayList<TrackingModule>();
    private boolean initialized = false;
    /**
     * Null until the attach or create callback runs; loadModuleConfig stops early while it is
     * null, and modules receive this value in onEvent and onEventMap.
     */
    private Application application = null;

    public static TrackingManager getInstance() {
        return (TrackingManager) Singleton.getInstance(TrackingManager.class);
    }

    // --- dispatch helpers ---

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (TrackingModule module : listeners) {
            module.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * Modules get the callback before EventHub in every lifecycle method here.
     */
    public void activityOnCreate(Activity activity) {
        for (TrackingModule module : listeners) {
            module.onCreate(activity);
        }
        Logger.info(StringDecrypter.decrypt(new byte[]{}, 9), StringDecrypter.decrypt(new byte[]{}, 48));
        EventHub.getInstance().onActivityCreate();
    }

    public void activityOnDestroy(Activity activity) {
        for (TrackingModule module : listeners) {
            module.onDestroy(activity);
        }
        // On destroy the activity is forwarded to EventHub.onActivityShown.
        EventHub.getInstance().onActivityShown(activity);
    }

    public void activityOnPause(Activity activity) {
        for (TrackingModule module : listeners) {
            module.onPause(activity);
        }
        Logger.info(StringDecoder.decode(new byte[]{}, 101), StringDecrypter.decrypt(new byte[]{}, 139));
        EventHub.getInstance().onPause();
    }

    public void activityOnResume(Activity activity) {
        for (TrackingModule module : listeners) {
            module.onResume(activity);
        }
        Logger.info(StringDecrypter.decrypt(new byte[]{}, 126), StringDecoder.decode(new byte[]{}, 228));
        EventHub.getInstance().onResume();
    }

    public void applicationAttachBaseContext(Application application, Context base) {
        this.application = application;
        Logger.info(StringDecrypter.decrypt(new byte[]{}, 240), StringDecoder.decode(new byte[]{}, 225));
    }

    /**
     * Configuration must be read before the loop, because the loop iterates the moduleNames list
     * that loadModuleConfig rebuilds.
     */
    public void applicationOnCreate(Application application) {
        this.application = application;
        loadModuleConfig();
        for (String moduleName : moduleNames) {
            loadModule(moduleName);
        }
        String tips = StringDecrypter.decrypt(new byte[]{}, 169) + moduleNames.size() + StringDecrypter.decrypt(new byte[]{}, 189) + moduleClassNames.size();
        Logger.info(StringDecoder.decode(new byte[]{}, 237), tips);
    }

    /**
     * This overload only reaches modules; it does no logging and sends nothing to EventHub or
     * EventFacade.
     */
    public void event(String name, String value) {
        for (TrackingModule module : listeners) {
            module.onEvent(getApplication(), name, value);
        }
    }

    public void event(String name, HashMap<String, String> params) {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        String tips = StringDecrypter.decrypt(new byte[]{}, 222) + name + StringDecoder.decode(new byte[]{}, 118) + params.toString();
        Logger.info(StringDecrypter.decrypt(new byte[]{}, 142), tips);

        // Each module receives its own copy of this map, so changes made by one module do not
        // reach the others, keyBehaviorEvent or EventFacade.
        HashMap<String, String> copy = new HashMap<String, String>();
        try {
            if (params.size() > 0) {
                copy.putAll(params);
            }
            for (TrackingModule module : listeners) {
                module.onEventMap(getApplication(), name, new HashMap<String, String>(copy));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        keyBehaviorEvent(name, copy);

        EventFacade.getInstance().trackEvent(name, copy);
    }

    /**
     * Priority is the SplashConfig extra parsed as an int, which is also pushed to EventHub as the
     * session id, then the stored int, defaulting to 0. A non-numeric extra such as "abc" throws
     * NumberFormatException and returns the in-memory flag instead. The stored-value path does not
     * update EventHub.
     */
    public int getActiveFlag() {
        try {
            String result = SplashConfig.getInstance().getExtra(StringDecrypter.decrypt(new byte[]{}, 161));
            if (!TextUtils.isEmpty(result)) {
                int flag = Integer.parseInt(result);
                EventHub.getInstance().setSessionId(flag);
                return flag;
            }

            return PreferenceStore.getInt(StringDecoder.decode(new byte[]{}, 29), 0);

        } catch (Throwable e) {
            e.printStackTrace();
            String tips = StringDecrypter.decrypt(new byte[]{}, 152) + e;
            Logger.error(StringDecoder.decode(new byte[]{}, 241), tips);
            return activeFlag;
        }
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Requires a public no-argument constructor. TrackingModule is checked first, so a class of
     * both types is only registered, never initialized. The initializer's boolean result is
     * ignored, and a class of neither type, or one that fails to load, is skipped without error.
     */
    private void loadModule(String className) {
        if (className == null) {
            return;
        }
        Logger.error(StringDecoder.decode(new byte[]{}, 82), className);
        try {
            Class<?> clazz = Class.forName(className);
            if (TrackingModule.class.isAssignableFrom(clazz)) {
                TrackingModule impl = (TrackingModule) clazz.newInstance();
                if (impl.register(application)) {
                    listeners.add(impl);
                }
                return;
            }
            if (ModuleInitializer.class.isAssignableFrom(clazz)) {
                ModuleInitializer initializer = (ModuleInitializer) clazz.newInstance();
                initializer.initialize(application);
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void loadModuleClasses() {
        for (String className : moduleClassNames) {
            loadModule(className);
        }
    }

    private void loadModuleConfig() {
        // Clearing first keeps repeated loads from accumulating entries.
        moduleClassNames.clear();
        moduleNames.clear();
        if (application == null) {
            return;
        }
        String group;
        try {
            group = EncryptedStoreManager.getInstance().request(StringDecoder.decode(new byte[]{}, 21));
        } catch (Throwable t) {
            t.printStackTrace();
            return;
        }
        List<String> modules;
        String tag = StringDecrypter.decrypt(new byte[]{}, 163);
        try {
            Logger.info(tag, StringDecrypter.decrypt(new byte[]{}, 247) + group);
            // Each returned entry is treated as one XML document string.
            modules = EncryptedAssetLoader.listAssetEntries(application, group);
        } catch (Throwable t) {
            t.printStackTrace();
            return;
        }
        String tagDebug = StringDecoder.decode(new byte[]{}, 68);
        try {
            try {
                Logger.debug(tagDebug, StringDecrypter.decrypt(new byte[]{}, 127) + modules.size());
                int i = 0;
                Element root;
                // The loop sits inside the try, so a malformed second entry stops the third from
                // being read, while entries already parsed are kept.
                while (i < modules.size()) {
                    String xmlContent = modules.get(i);
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    // getBytes uses the platform's default charset to feed the parser.
                    ByteArrayInputStream bis = new ByteArrayInputStream(xmlContent.getBytes());
                    Document doc = builder.parse(bis);
                    root = doc.getDocumentElement();
                    if (root != null) {
                        // Only the first matching element counts, and its text is added only if
                        // not already listed, so duplicates across entries collapse to one.
                        Element classElement = (Element) root.getElementsByTagName(StringDecrypter.decrypt(new byte[]{}, 112)).item(0);
                        if (classElement != null && !moduleClassNames.contains(classElement.getTextContent())) {
                            moduleClassNames.add(classElement.getTextContent());
                        }
                        Element nameElement = (Element) root.getElementsByTagName(StringDecrypter.decrypt(new byte[]{}, 163)).item(0);
                        if (nameElement != null && !moduleNames.contains(nameElement.getTextContent())) {
                            moduleNames.add(nameElement.getTextContent());
                        }
                    }
                    i++;
                }
            } catch (Exception ex2) {
                ex2.printStackTrace();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * The log line runs on every call, before the guard.
     */
    public void init() {
        Logger.info(StringDecoder.decode(new byte[]{}, 90), StringDecoder.decode(new byte[]{}, 155));
        if (initialized) {
            return;
        }
        initialized = true;
        // SdkBootstrap starts before any class-listed module is loaded, and EventHub is
        // initialized last.
        SdkBootstrap.start();

        loadModuleClasses();
        //初始化事件监听中心
        EventHub.getInstance().init();
    }

    public boolean isQueryEventTrigger(String eventName) {
        return EventFacade.getInstance().readFlag(eventName);
    }

    /**
     * Called by event with the shared copy, so EventHub sees the same map contents as EventFacade;
     * a null map becomes empty.
     */
    public void keyBehaviorEvent(String eventName, HashMap<String, String> params) {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        String tips = StringDecrypter.decrypt(new byte[]{}, 41) + eventName + StringDecrypter.decrypt(new byte[]{}, 128) + params;
        Logger.info(StringDecrypter.decrypt(new byte[]{}, 212), tips);
        EventHub.getInstance().event(eventName, params);
    }

    /**
     * Modules receive onPay here and onPayDetail from the five-argument overload; neither overload
     * logs or reaches EventHub.
     */
    public void pay(double amount, double revenue, int currencyType) {
        for (TrackingModule module : listeners) {
            module.onPay(amount, revenue, currencyType);
        }
    }

    public void pay(double amount, String currency, int type, double revenue, int currencyType) {
        for (TrackingModule module : listeners) {
            module.onPayDetail(amount, currency, type, revenue, currencyType);
        }
    }

    public int queryAdTypeDisPlayCount(String type) {
        return EventFacade.getInstance().readCount(type);
    }

    public int queryAdTypeDisPlayIgnoreAdOutsideCount(String type) {
        return EventFacade.getInstance().readInt(type);
    }

    public long queryEventTriggerNewTime(String eventName) {
        return EventFacade.getInstance().readLong(eventName);
    }

    public void registerMonitorEvent(ArrayList<String> params) {
        EventFacade.getInstance().setAllowedEvents(params);
    }

    /**
     * Also pushes the value to EventHub as the session id; getActiveFlag returns it only on its
     * error path.
     */
    public void setActiveFlag(int activeFlag) {
        this.activeFlag = activeFlag;
        EventHub.getInstance().setSessionId(this.activeFlag);
    }

    public void setAppointEventListener(EventFacade.EventListener listener) {
        //监听监控事件
        EventFacade.getInstance().setListener(listener);
    }
}
