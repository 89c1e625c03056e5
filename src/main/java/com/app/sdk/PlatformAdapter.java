package com.app.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import framework.plugin.login.LoginListener;
import framework.plugin.login.LoginResult;

import java.util.HashMap;

public abstract class PlatformAdapter {

    public Boolean isEnabledByDefault() {
        return Boolean.FALSE;
    }

    public abstract boolean isSupported();

    public abstract boolean isReady();

    public abstract void setListener(LoginListener listener);

    public abstract void initSdk();

    public void clearCache() {
    }

    public abstract void registerListener(LoginListener listener);

    public abstract void submitOrder(HashMap<String, String> params, LoginListener listener);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract boolean isInitialized();

    public void dispatchResult(int code, LoginListener listener) {
    }

    public void requestPayment(String providerId, String userId, @SuppressWarnings("unused") LoginListener listener) {
    }

    public void setUserInfo(String platformName, String serverId) {
    }

    public void onActivityCreate(Activity referrer, Bundle savedInstanceState) {
    }

    public void onActivityStart(Activity referrer) {
    }

    public void onActivityResume(Activity referrer) {
    }

    public void onActivityPause(Activity referrer) {
    }

    public void onActivityStop(Activity referrer) {
    }

    public void onActivityDestroy(Activity referrer) {
    }

    public void onActivityBackPressed(Activity referrer) {
    }

    public void onActivityNewIntent(Activity referrer, Intent intent) {
    }

    public void onActivityRestart(Activity referrer) {
    }

    public void onActivityConfigChanged(Activity referrer, Configuration newConfig) {
    }

    public void requestWithParams(HashMap<String, String> params, LoginListener listener) {
    }

    public abstract void requestPermission(int requestCode, String[] options, String title, String message, LoginListener listener);

    public abstract void showAd(LoginListener listener, int flags);

    public abstract LoginResult getPlatform();

    public abstract LoginResult getAnalytics();

    public abstract int getSdkVersion();

    public void runInBackground(Context context, Runnable runnable) {
    }

    public void setExtraParams(HashMap<String, String> params) {
    }
}
