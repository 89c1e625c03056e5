/*
 * Keeps a process-wide list of PlatformAdapter agents, found by the int each returns from getType,
 * and routes login, share, invite, user-info and Activity lifecycle calls to them. init, started
 * by activityOnCreate, reads agent class names from XML asset entries named in ConfigStore and
 * creates each class by reflection. Each agent is added to agents only when its initialize
 * callback runs; init then reads defaultAgentType from another XML asset. Most operations do
 * nothing when no agent has the given type, and many post their work to ExecutorManager instead of
 * running on the caller's thread. wxAppid callbacks wait in a queue until setWxAppid supplies a
 * value.
 */
package com.torletor.agent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.app.sdk.PlatformAdapter;

import platform.base.callback.AgentResult;
import platform.base.callback.ResultCallback;
import platform.base.callback.WxConfigCallback;
import app.ads.manager.ConfigStore;
import com.syvarix.AppContextHelper;
import app.assets.loader.EncryptedAssetLoader;
import app.net.log.Logger;
import app.net.task.ExecutorManager;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.decode.TextDecoder;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class SocialManager
{
    /**
     * Static, so every instance shares it; loadPluginConfig clears it before reading, and init
     * then loads each class name in order.
     */
    private static   final  List<String>    agentClassNames  = new ArrayList<String>();
    /**
     * Created by getInstance on its first call and reused after that; the tasks and callbacks in
     * this package reach the manager through it.
     */
    private static          SocialManager instance = null;

    /**
     * volatile, so a value written by setWxAppid is seen by registerWxConfigCallback on another
     * thread; TextUtils.isEmpty treats both null and empty as not yet known.
     */
    private volatile        String  wxAppid;
    /**
     * Added to only from the initialize callbacks in loadAgent, so an agent is missing until it
     * reports it is ready, and the list order is the order those callbacks fire.
     */
    private List<PlatformAdapter>   agents = new ArrayList<>();
    /**
     * Set before any loading, so a later init call returns at once even if the first one failed
     * part way.
     */
    private boolean                 inited = false;
    /**
     * 0 until init runs, then 1 unless the XML asset names one of types 2 to 4.
     */
    private int                     defaultAgentType = 0;
    /**
     * Created by the first registerWxConfigCallback call. Copy-on-write lets notifyWxCallbacks
     * remove entries while it walks the list.
     */
    private CopyOnWriteArrayList<WxConfigCallback>    wxConfigCallbacks;

    //----------------------------------------------

    public static List getAgents(SocialManager manager)
    {
        // Returns the live list, not a copy, so callers see agents added later and can change the
        // registry.
        return manager.agents;
    }

    //----------------------------------------------

    // Hands the current app id to every waiting callback and drops it from the queue.
    private void notifyWxCallbacks()
    {
        synchronized (SocialManager.class)
        {
            if (wxConfigCallbacks == null || wxConfigCallbacks.size() == 0)
            {
                Logger.warn(TextDecoder.decode(new byte[]{}, 90),
                        StringDecoder.decode(new byte[]{}, 59));
            }
            else
            {
                // The for-each walks a snapshot of the copy-on-write list, so remove inside the
                // loop never throws ConcurrentModificationException. Every callback present when
                // the loop starts gets onAppIdReady once.
                for (WxConfigCallback wxConfigCallback : wxConfigCallbacks)
                {
                    wxConfigCallback.onAppIdReady(wxAppid);
                    wxConfigCallbacks.remove(wxConfigCallback);
                }
            }
        }
    }

    // Collects the agent class names listed in the configured XML entries.
    private void loadPluginConfig(Context context)
    {
        String pluginConfigFileName;
        List<String> pluginConfigData;

        Logger.info(TextDecoder.decode(new byte[]{}, 212),
                StringDecoder.decode(new byte[]{}, 242));

        // Returns before the clear, so a null context leaves class names from an earlier call in
        // place.
        if (context == null) { return; }

        // Cleared on each call so a reload replaces the list instead of appending to it.
        agentClassNames.clear();

        try
        {
            // ConfigStore gives the asset name under a fixed key; each entry listAssetEntries
            // returns is parsed below as its own XML document.
            pluginConfigFileName = ConfigStore.getInstance().getValue(TextDecoder.decode(new byte[]{}, 171));

            Logger.info(StringDecoder.decode(new byte[]{}, 94),
                    StringDecoder.decode(new byte[]{}, 188) + pluginConfigFileName);

            pluginConfigData = EncryptedAssetLoader.listAssetEntries(context, pluginConfigFileName);

            Logger.info(StringDecoder.decode(new byte[]{}, 37),
                    StringDecoder.decode(new byte[]{}, 118) + pluginConfigData);

            if (pluginConfigData != null && pluginConfigData.size() != 0)
            {
                for (String pluginConfig : pluginConfigData)
                {
                    // A new DocumentBuilder for each entry; getBytes uses the platform default
                    // charset.
                    Document document = DocumentBuilderFactory.
                                        newInstance().
                                        newDocumentBuilder().
                                        parse(new ByteArrayInputStream(pluginConfig.getBytes()));
                    Element element = document.getDocumentElement();

                    if (element != null)
                    {
                        String className;

                        Logger.info(TextDecoder.decode(new byte[]{}, 44),
                                StringDecoder.decode(new byte[]{}, 113));

                        // Only the first element with the fixed tag is read; an entry without it
                        // adds no class name.
                        element = (Element) element.getElementsByTagName(StringDecoder.decode(new byte[]{}, 108)).item(0);

                        if (element != null)
                        {
                            className = element.getTextContent();
                            agentClassNames.add(className);

                            Logger.info(StringDecoder.decode(new byte[]{}, 166),
                                    StringDecoder.decode(new byte[]{}, 127) + className);
                        }
                    }
                }

            }
            else
            {
                Logger.info(StringDecoder.decode(new byte[]{}, 254),
                        StringDecoder.decode(new byte[]{}, 211));
                // With no entries the method returns here and skips the final log.
                return;
            }
        }
        catch (IOException ex)
        {
            // The try wraps the whole loop, so a parse or I/O error stops the remaining entries
            // but keeps the class names already added.
            ex.printStackTrace();
        }
        catch (ParserConfigurationException ex)
        {
            ex.printStackTrace();
        }
        catch (SAXException ex)
        {
            ex.printStackTrace();
        }
        catch (Throwable ex)
        {
            Logger.info(StringDecoder.decode(new byte[]{}, 133),
                    StringDecoder.decode(new byte[]{}, 170));
            // Any other throwable is logged and rethrown, and so goes up through init.
            throw ex;
        }

        Logger.info(StringDecoder.decode(new byte[]{}, 67),
                StringDecoder.decode(new byte[]{}, 253));
    }

    // Instantiates the named agent class and registers it once its initialization has finished.
    private void loadAgent(String participantClassName)
    {
        String message = StringDecoder.decode(new byte[]{}, 243) + participantClassName;
        Logger.info(StringDecoder.decode(new byte[]{}, 85), message);

        // The name is logged before this check, so a null name is logged and then ignored.
        if (participantClassName == null) { return; }

        Class parant = PlatformAdapter.class;
        // This class's loader is used, so agent classes must be reachable from it.
        ClassLoader classLoader = this.getClass().getClassLoader();

        try
        {
            Class clazz = classLoader.loadClass(participantClassName);

            // Classes that do not implement PlatformAdapter are skipped without a log.
            if (parant.isAssignableFrom(clazz))
            {
                final PlatformAdapter agent;

                // newInstance needs an accessible no-argument constructor; any failure here ends
                // in the catch below, which only prints the stack trace.
                agent = (PlatformAdapter) clazz.newInstance();

                Logger.info(StringDecoder.decode(new byte[]{}, 150),
                        StringDecoder.decode(new byte[]{}, 22));

                // The agent is added to agents inside this Runnable, so if initialize never runs
                // it, the agent is never registered.
                agent.initialize(AppContextHelper.getContext(),
                             new Runnable()
                             {
                                 @Override
                                 public void run()
                                 {
                                     String loadedMessage = TextDecoder.decode(new byte[]{}, 216) + participantClassName;
                                     Logger.info(StringDecoder.decode(new byte[]{}, 51),
                                             loadedMessage);
                                     agents.add(agent);
                                 }
                             });
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    //----------------------------------------------

    public static SocialManager getInstance()
    {
        if (instance == null)
        {
            instance = new SocialManager();
        }

        return instance;
    }

    /**
     * Forwards to each registered agent in list order and does nothing when none are registered;
     * the other activityOn methods follow the same pattern.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
    {
        Iterator<PlatformAdapter> iterator;

        iterator = agents.iterator();

        while (iterator.hasNext())
        {
            iterator.next().
                    onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnConfigurationChanged(Activity activity, Configuration newConfig)
    {
        Iterator<PlatformAdapter> iterator;

        iterator = agents.iterator();

        while (iterator.hasNext())
        {
            iterator.next().
                    onConfigurationChanged(activity, newConfig);
        }
    }

    public void activityOnCreate(Activity activity)
    {
        Iterator<PlatformAdapter> iterator;

        // init runs first so agents load before onCreate is forwarded; an agent whose initialize
        // callback fires later does not get this onCreate.
        init();
        iterator = agents.iterator();

        while (iterator.hasNext())
        {
            iterator.next().
                    onCreate(activity);
        }
    }

    public void activityOnDestroy(Activity activity)
    {
        Iterator<PlatformAdapter> iterator;

        iterator = agents.iterator();

        while (iterator.hasNext())
        {
            iterator.next().
                    onDestroy(activity);
        }
    }

    public void activityOnNewIntent(Activity activity, Intent intent)
    {
        Iterator<PlatformAdapter> iterator;

        iterator = agents.iterator();

        while (iterator.hasNext())
        {
            iterator.next().
                    onNewIntent(activity, intent);
        }
    }

    public void activityOnPause(Activity activity)
    {
        Iterator<PlatformAdapter> iterator;

        iterator = agents.iterator();

        while (iterator.hasNext())
        {
            iterator.next().
                    onPause(activity);
        }
    }

    public void activityOnRestart(Activity activity)
    {
        Iterator<PlatformAdapter> iterator;

        iterator = agents.iterator();

        while (iterator.hasNext())
        {
            iterator.next().
                    onRestart(activity);
        }
    }

    public void activityOnResume(Activity activity)
    {
        Iterator<PlatformAdapter> iterator;

        iterator = agents.iterator();

        while (iterator.hasNext())
        {
            iterator.next().
                    onResume(activity);
        }
    }

    public void activityOnSaveInstanceState(Activity activity, Bundle outState)
    {
        Iterator<PlatformAdapter> iterator;

        iterator = agents.iterator();

        while (iterator.hasNext())
        {
            iterator.next().
                    onSaveInstanceState(activity, outState);
        }
    }

    public void activityOnStop(Activity activity)
    {
        Iterator<PlatformAdapter> iterator;

        iterator = agents.iterator();

        while (iterator.hasNext())
        {
            iterator.next().
                    onStop(activity);
        }
    }

    public void activityonStart(Activity activity)
    {
        Iterator<PlatformAdapter> iterator;

        iterator = agents.iterator();

        while (iterator.hasNext())
        {
            iterator.next().
                    onStart(activity);
        }
    }

    public void askPeopleForSomething(int shareType,
                                      String[] titles,
                                      String desc,
                                      String iconUrl,
                                      int agentType)
    {
        PlatformAdapter agent;

        agent = getInstance().getAgent(agentType);

        // Runs on the caller's thread; for an unknown type nothing happens and no result is
        // dispatched.
        if (agent != null)
            agent.askPeopleForSomething(shareType,
                    titles,
                    desc,
                    iconUrl,
                    new ResultCallback()
                    {
                        @Override
                        public void onResult(AgentResult result)
                        {
                            result.dispatch();
                        }

                    });
    }

    /**
     * Linear search in registration order: the first agent whose getType matches wins, so a second
     * agent of the same type is never returned. Returns null when no agent matches.
     */
    public PlatformAdapter getAgent(int agentType)
    {
        for (Iterator<PlatformAdapter> iterator = agents.iterator(); iterator.hasNext();)
        {
            PlatformAdapter agent = iterator.next();
        
            if (agent.getType() == agentType)
                return agent;
        }
        return null;
    }

    public PlatformAdapter getDefaultAgent()
    {
        // Before init this looks up type 0.
        return getAgent(defaultAgentType);
    }

    public HashMap<String, String> getLoginResult(int agentType)
    {
        PlatformAdapter agent = getInstance().getAgent(agentType);
        AgentResult result = null;

        // Gives a new HashMap copy of the agent's login result, or null when the type is unknown
        // or the agent returns no result.
        if (agent != null)
            result = agent.getLoginResult();
        
        if (result != null)
        {
            return result.copyTo(new HashMap<>());
        }
        else
            return null;
    }

    public HashMap<String, String> getUserInfo(int agentType)
    {
        PlatformAdapter agent = getInstance().getAgent(agentType);
        AgentResult result = null;

        // Same pattern as getLoginResult, using the agent's user info.
        if (agent != null)
            result = agent.getUserInfo();
        
        if (result != null)
        {
            return result.copyTo(new HashMap<>());
        }
        else
            return null;
    }

    // Loads the agents once and reads the default agent type from the bundled XML asset.
    public void init()
    {
        // Locking on this lets only one of several concurrent first calls do the loading; because
        // the flag is set first, a failed load is not retried.
        synchronized(this)
        {
            if(inited)
                return;
            inited = true;

            loadPluginConfig(AppContextHelper.getContext());

            for(String pluginClassName : agentClassNames)
            {
                loadAgent(pluginClassName);
            }

            // This default stays when the asset is missing or unparsable, lacks the element, or
            // holds a value matching none of the four names, since the empty catch swallows every
            // exception.
            defaultAgentType = 1;

            try (InputStream stream = AppContextHelper.getContext().getAssets().open(StringDecoder.decode(new byte[]{}, 82)))
            {
                Element documentElement = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream).getDocumentElement();

                if(documentElement != null)
                {
                    Element element = (Element) documentElement.getElementsByTagName(StringDecoder.decode(new byte[]{}, 85)).item(0);

                    if(element != null)
                    {
                        String textContent = element.getTextContent();
                        // The four fixed names are compared case-insensitively and map to types 1
                        // to 4 in order; for example, text matching the third name gives
                        // defaultAgentType 3.
                        if(textContent.equalsIgnoreCase(TextDecoder.decode(new byte[]{}, 26)))
                        {
                            defaultAgentType = 1;
                        }
                        else
                        if(textContent.equalsIgnoreCase(TextDecoder.decode(new byte[]{}, 225)))
                        {
                            defaultAgentType = 2;
                        }
                        else
                        if(textContent.equalsIgnoreCase(TextDecoder.decode(new byte[]{}, 110)))
                        {
                            defaultAgentType = 3;
                        }
                        else
                        if(textContent.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 155)))
                        {
                            defaultAgentType = 4;
                        }
                    }
                }
            }
            catch(Exception exception)
            {
            }
        }
    }

    public void invite(final HashMap<String, String> params)
    {
        // Posted to ExecutorManager and returns at once; the agent type is parsed with
        // Integer.parseInt, so a non-numeric value throws inside the posted task.
        ExecutorManager.getInstance().post(new Runnable(){

            @Override
            public void run()
            {
                if(params != null && params.get(TextDecoder.decode(new byte[]{}, 69)) != null)
                {
                    PlatformAdapter agent = SocialManager.getInstance().getAgent(Integer.parseInt(params.get(TextDecoder.decode(new byte[]{}, 70))));
                    if(agent != null)
                        agent.invite(params, new ResultCallback(){

                            // The invite result is ignored.
                            @Override
                            public void onResult(AgentResult result)
                            {
                            }

                        });
                }
            }

        });
    }

    public Boolean inviteEnable(HashMap<String, String> map)
    {
        // Runs on the caller's thread and gives FALSE when map is null, the checked entry is
        // absent, or no agent has the parsed type.
        if(map != null && map.get(StringDecoder.decode(new byte[]{}, 238)) != null)
        {
            PlatformAdapter agent = getInstance().getAgent(Integer.parseInt(map.get(TextDecoder.decode(new byte[]{}, 141))));
            if(agent != null)
                return agent.inviteEnable();
        }
        return Boolean.FALSE;
    }

    public boolean isInited(int agentType)
    {
        // isInited, isLogined and isSupportSocialAgent each return false for an unregistered type
        // instead of throwing.
        PlatformAdapter agent = getInstance().getAgent(agentType);
        if(agent != null)
            return agent.isInited();
        else
            return false;
    }

    public boolean isLogined(int agentType)
    {
        PlatformAdapter agent = getInstance().getAgent(agentType);
        if(agent != null)
            return agent.isLogined();
        else
            return false;
    }

    public boolean isSupportSocialAgent(int agentType)
    {
        PlatformAdapter agent = getInstance().getAgent(agentType);
        if(agent != null)
            return agent.isSupported();
        else
            return false;
    }

    public void launchMiniProgram(int agentType, String id, String path)
    {
        PlatformAdapter agent = getInstance().getAgent(agentType);
        if(agent != null)
            agent.launchMiniProgram(id, path);
    }

    // Opens the page in the installed app; if that fails, opens the fallback address instead.
    public void launchPage(int agentType, String aliPath, String aliScheme)
    {
        // Only agentType 3 is handled; any other value does nothing.
        if(agentType == 3)
            try
            {
                // getPackageInfo throws when the package is not installed, which sends control to
                // the fallback in the catch; a failing startActivity on the next line ends there
                // too.
                AppContextHelper.getContext().getPackageManager().getPackageInfo(TextDecoder.decode(new byte[]{}, 229), 0);
                AppContextHelper.getContext().startActivity(new Intent(TextDecoder.decode(new byte[]{}, 206), Uri.parse(StringDecoder.decode(new byte[]{}, 158) + aliPath)));
            }
            catch (Exception ex)
            {
                AppContextHelper.getContext().startActivity(new Intent(StringDecoder.decode(new byte[]{}, 44), Uri.parse(TextDecoder.decode(new byte[]{}, 37) + aliScheme)));
            }
    }

    public void login(int agentType)
    {
        // Returns at once; LoginTask runs on ExecutorManager, and LoginTaskCallback stores its
        // result through setUserInfo.
        ExecutorManager.getInstance().post(new LoginTask(this, agentType));
    }

    public void login(int agentType, int loginType)
    {
        // Like login(int), but through LoginWithTypeTask, which passes loginType to the agent.
        ExecutorManager.getInstance().post(new LoginWithTypeTask(this, agentType, loginType));
    }

    public void login(final int agentType, final ResultCallback callback)
    {
        // Unlike the other login overloads, the caller's callback gets the agent's result
        // directly, and gets null when no agent has the type.
        ExecutorManager.getInstance().post(new Runnable(){

            @Override
            public void run()
            {
                PlatformAdapter agent = getInstance().getAgent(agentType);

                if(agent != null)
                {
                    agent.login(callback);
                } else
                {
                    callback.onResult(null);
                }
            }

        });
    }

    public void logout(final int agentType)
    {
        // Posted; an unknown type is ignored.
        ExecutorManager.getInstance().post(new Runnable(){

            @Override
            public void run()
            {
                PlatformAdapter agent = getInstance().getAgent(agentType);
                if(agent != null)
                    agent.logout();
            }

        });
    }

    public void openApplication(final int agentType)
    {
        ExecutorManager.getInstance().post(new Runnable(){

            @Override
            public void run()
            {
                PlatformAdapter agent = getInstance().getAgent(agentType);
                if(agent != null)
                    agent.openApplication();
            }

        });
    }

    public void openWxCustomer(final String userName, final String kfUrl, final ResultCallback callback)
    {
        ExecutorManager.getInstance().post(new Runnable(){

            @Override
            public void run()
            {
                // Always targets agent type 1, whatever defaultAgentType holds; the callback gets
                // null when that agent is absent.
                PlatformAdapter agent = getInstance().getAgent(1);
                if(agent != null)
                {
                    agent.openWxCustomer(userName, kfUrl, callback);
                } else
                {
                    callback.onResult(null);
                }
            }

        });
    }

    public void registerWxConfigCallback(WxConfigCallback callback)
    {
        if(wxConfigCallbacks == null)
            wxConfigCallbacks = new CopyOnWriteArrayList<>();
        if(callback == null)
            return;
        // If wxAppid is already set, the callback fires at once on the caller's thread and is not
        // queued; otherwise it waits for setWxAppid. A null callback is dropped only after the
        // list exists.
        if(!TextUtils.isEmpty(wxAppid))
        {
            callback.onAppIdReady(wxAppid);
        } else
        {
            wxConfigCallbacks.add(callback);
        }
    }

    public void setUserInfo(int agentType, HashMap<String, String> info)
    {
        // The login and update callbacks in this package push their results to the agent through
        // this method.
        PlatformAdapter agent = getInstance().getAgent(agentType);
        if(agent != null)
            agent.setUserInfo(info);
    }

    public void setWxAppid(String appId)
    {
        // Written before notifying, so every queued callback gets this value, and callbacks
        // registered later get it at once.
        wxAppid = appId;
        notifyWxCallbacks();
    }

    public void share(final HashMap<String, String> params)
    {
        ExecutorManager.getInstance().post(new Runnable(){

            @Override
            public void run()
            {
                // Same checks and parsing as invite, but a non-null share result is dispatched.
                if(params != null && params.get(TextDecoder.decode(new byte[]{}, 183)) != null)
                {
                    PlatformAdapter agent = SocialManager.getInstance().getAgent(Integer.parseInt(params.get(TextDecoder.decode(new byte[]{}, 30))));
                    if(agent != null)
                        agent.share(params, new ResultCallback(){

                            @Override
                            public void onResult(AgentResult result)
                            {
                                if(result != null)
                                {
                                    result.dispatch();
                                }
                            }
                        });
                }
            }
        });
    }

    public void updateUserInfo(int agentType, int infoType)
    {
        // In UpdateUserInfoTask, infoType 0 chooses the plain update and any other value the typed
        // update.
        ExecutorManager.getInstance().post(new UpdateUserInfoTask(this, agentType, infoType));
    }

    public void updateUserInfo(final int agentType, final ResultCallback callback)
    {
        // The caller's callback gets the agent's result directly, or null when no agent has the
        // type.
        ExecutorManager.getInstance().post(new Runnable(){

            @Override
            public void run()
            {
                PlatformAdapter agent = getInstance().getAgent(agentType);
                if(agent != null)
                {
                    agent.updateUserInfo(callback);
                } else
                {
                    callback.onResult(null);
                }
            }

        });
    }
}
