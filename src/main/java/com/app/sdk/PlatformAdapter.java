/*
 * Defines the base that each platform integration extends. Subclasses must report support, init
 * and login state, and must perform login, logout, sharing, user-info requests and activity-result
 * handling. Invites, typed login, customer service, mini programs, initialization and activity
 * lifecycle hooks do nothing by default. Asynchronous work reports back through a ResultCallback,
 * and login and user data are read back as AgentResult values.
 */
package com.app.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import platform.base.callback.AgentResult;
import platform.base.callback.ResultCallback;

import java.util.HashMap;

public abstract class PlatformAdapter {

    /**
     * Invites stay off unless a subclass overrides this method, and the default never returns
     * null.
     */
    public Boolean inviteEnable() {
        return Boolean.FALSE;
    }

    public abstract boolean isSupported();

    public abstract boolean isLogined();

    public abstract void login(ResultCallback callback);

    public abstract void logout();

    public void openApplication() {
    }

    public abstract void updateUserInfo(ResultCallback callback);

    public abstract void share(HashMap<String, String> params, ResultCallback callback);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract boolean isInited();

    /**
     * By default this does nothing and never calls the callback, so a caller gets no result unless
     * a subclass overrides it.
     */
    public void loginWithType(int loginType, ResultCallback callback) {
    }

    public void openWxCustomer(String userName, String kfUrl, ResultCallback callback) {
    }

    public void launchMiniProgram(String id, String path) {
    }

    /**
     * Each lifecycle hook receives the activity that forwards the event and is empty by default,
     * so a subclass overrides only the hooks it needs.
     */
    public void onCreate(Activity referrer) {
    }

    public void onStart(Activity referrer) {
    }

    public void onResume(Activity referrer) {
    }

    public void onPause(Activity referrer) {
    }

    public void onStop(Activity referrer) {
    }

    public void onDestroy(Activity referrer) {
    }

    public void onActivityBackPressed(Activity referrer) {
    }

    public void onNewIntent(Activity referrer, Intent intent) {
    }

    public void onRestart(Activity referrer) {
    }

    public void onSaveInstanceState(Activity referrer, Bundle outState) {
    }

    public void onConfigurationChanged(Activity referrer, Configuration newConfig) {
    }

    public void invite(HashMap<String, String> params, ResultCallback callback) {
    }

    public abstract void askPeopleForSomething(int shareType, String[] titles, String desc, String iconUrl, ResultCallback callback);

    public abstract void updateUserInfoWithType(ResultCallback callback, int type);

    public abstract AgentResult getLoginResult();

    public abstract AgentResult getUserInfo();

    public abstract int getType();

    /**
     * The default neither initializes anything nor runs onReady, so any readiness signal must come
     * from a subclass.
     */
    public void initialize(Context context, Runnable onReady) {
    }

    public void setUserInfo(HashMap<String, String> info) {
    }
}
