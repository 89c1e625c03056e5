package sdk.bridge;

import androidx.lifecycle.LifecycleObserver;

/**
 * The facade the game's activity calls: it hands each call to the part of the app that does the job and posts the
 * results to the activity on EventBus (sdk.core.bridge.EventListener, AdEvent).
 */
public class SdkFacade implements LifecycleObserver {

    private static final SdkFacade INSTANCE = new SdkFacade();

    public static SdkFacade getInstance() {
        return INSTANCE;
    }

    /** A result the facade hands back to the game: success and its content. */
    public interface ResultCallback {
        void onResult(boolean result, String content);
    }

    /** Called when the app exits. */
    public interface ExitCallback {
        void onExit();
    }

    // ---------------------------------------------------------------------------------------------
    // section: lifecycle and wiring (issue 12)
    // ---------------------------------------------------------------------------------------------



    // end of section: lifecycle and wiring (issue 12)

    // ---------------------------------------------------------------------------------------------
    // section: analytics (issue 5)
    // ---------------------------------------------------------------------------------------------



    // end of section: analytics (issue 5)

    // ---------------------------------------------------------------------------------------------
    // section: ads (issues 6 and 7)
    // ---------------------------------------------------------------------------------------------



    // end of section: ads (issues 6 and 7)

    // ---------------------------------------------------------------------------------------------
    // section: pay and orders (issue 8)
    // ---------------------------------------------------------------------------------------------



    // end of section: pay and orders (issue 8)

    // ---------------------------------------------------------------------------------------------
    // section: login, social and real-name (issue 9)
    // ---------------------------------------------------------------------------------------------

    /** 1 once the player's ID number has been certified here. */
    private int authState;

    /** Logs in with the social agent of the type; its answer goes to the callback. */
    public void login(int type, ResultCallback callback) {
        com.torletor.agent.SocialManager.getInstance().login(type, agentAnswer(callback));
    }

    /** Logs in with the social agent of the type, then hands its user info to the callback. */
    public void loginAndGetUserInfo(final int type, final ResultCallback callback) {
        com.torletor.agent.SocialManager.getInstance().login(type, new platform.base.callback.ResultCallback() {
            @Override
            public void onResult(platform.base.callback.AgentResult result) {
                if (result != null && result.isSuccess()) {
                    getUserInfo(type, callback);
                } else {
                    callback.onResult(false, "");
                }
            }
        });
    }

    /** The user info that the social agent of the type holds, as JSON. */
    public void getUserInfo(int type, ResultCallback callback) {
        java.util.HashMap<String, String> info = com.torletor.agent.SocialManager.getInstance().getUserInfo(type);
        callback.onResult(info != null, info == null ? "" : new org.json.JSONObject(info).toString());
    }

    /** Hands the game's user info (a JSON object) to the default social agent. */
    public void getUserSysInfo(String data) {
        com.app.sdk.PlatformAdapter agent = com.torletor.agent.SocialManager.getInstance().getDefaultAgent();
        if (agent == null) {
            return;
        }
        java.util.HashMap<String, String> info = new java.util.HashMap<>();
        try {
            org.json.JSONObject json = new org.json.JSONObject(data);
            for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                info.put(key, json.getString(key));
            }
        } catch (org.json.JSONException e) {
            app.net.log.Logger.w("SdkFacade", "user info is no JSON object: " + data);
            return;
        }
        com.torletor.agent.SocialManager.getInstance().setUserInfo(agent.getType(), info);
    }

    /** Has the WeChat agent (type 1) update the user's info of the kind. */
    public void getWeChatInfo(int utype) {
        com.torletor.agent.SocialManager.getInstance().updateUserInfo(1, utype);
    }

    public boolean isSupportSocialAgent(int type) {
        return com.torletor.agent.SocialManager.getInstance().isSupportSocialAgent(type);
    }

    public void share(java.util.HashMap<String, String> params) {
        com.torletor.agent.SocialManager.getInstance().share(params);
    }

    public void openWxCustomer(String userName, String kfUrl, ResultCallback callback) {
        com.torletor.agent.SocialManager.getInstance().openWxCustomer(userName, kfUrl, agentAnswer(callback));
    }

    /** Logs the player out of the default social agent. */
    public void closeAccount() {
        com.app.sdk.PlatformAdapter agent = com.torletor.agent.SocialManager.getInstance().getDefaultAgent();
        if (agent != null) {
            com.torletor.agent.SocialManager.getInstance().logout(agent.getType());
        }
    }

    /** Opens a WeChat mini program through the WeChat agent (type 1). */
    public void openMiniProgram(String id, String path) {
        com.torletor.agent.SocialManager.getInstance().launchMiniProgram(1, id, path);
    }

    /** 1 when the player is certified here or verified by the game centre, else 0. */
    public int authState() {
        return authState == 1 || com.jalrelin.logintrack.GameLoginPlugin.sRealName ? 1 : 0;
    }

    /** Checks the ID number; a valid one certifies the player. The checker's answer goes to the game (event 24). */
    public void certification(String userName, String userCard) {
        String answer = app.idcard.IdCardValidator.validate(userCard);
        if (app.idcard.IdCardValidator.VALID.equals(answer)) {
            authState = 1;
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new sdk.core.bridge.EventListener(24, answer));
    }

    public boolean identityCardVerification(String userCard) {
        return app.idcard.IdCardValidator.VALID.equals(app.idcard.IdCardValidator.validate(userCard));
    }

    /** The game centre holds the real-name window here: asks it for the player's sign-in and verified age. */
    public void openAuth() {
        com.jalrelin.logintrack.GameLoginPlugin.doTrackLoginSuccess();
    }

    /** The app has no real-name window of its own to keep open or close (openAuth). */
    public void setAuthForceClose(boolean state) {
    }

    /** Hands a social agent's answer to the facade's callback: success and its values as JSON. */
    private static platform.base.callback.ResultCallback agentAnswer(final ResultCallback callback) {
        return new platform.base.callback.ResultCallback() {
            @Override
            public void onResult(platform.base.callback.AgentResult result) {
                if (result == null) {
                    callback.onResult(false, "");
                } else {
                    callback.onResult(result.isSuccess(),
                            new org.json.JSONObject(result.copyTo(new java.util.HashMap<String, String>())).toString());
                }
            }
        };
    }

    // end of section: login, social and real-name (issue 9)

    // ---------------------------------------------------------------------------------------------
    // section: web pages, update, exit and system (issue 10)
    // ---------------------------------------------------------------------------------------------



    // end of section: web pages, update, exit and system (issue 10)

    // ---------------------------------------------------------------------------------------------
    // section: server-backed game features (issue 11)
    // ---------------------------------------------------------------------------------------------



    // end of section: server-backed game features (issue 11)
}
