/*
 * A PlatformAdapter for tests that join puts into the agent list of the SocialManager singleton.
 * Each call that takes a callback answers at once on the calling thread with an AgentResult built
 * from success and values. share, setUserInfo, logout, the update calls and openWxCustomer record
 * their input in public fields for the test to check. askPeopleForSomething never calls back.
 */
package com.app.sdk;

import android.app.Activity;
import android.content.Intent;

import com.torletor.agent.SocialManager;

import platform.base.callback.AgentResult;
import platform.base.callback.ResultCallback;

import java.util.HashMap;

/**
 * A social agent of the tests (the app loads its agents from its config): answers each call at once with its values
 * and keeps what it is handed.
 */
public class TestAgent extends PlatformAdapter {

    /**
     * getType reports this value, so a lookup by type can find this agent.
     */
    public final int type;
    /**
     * Set to false before a call to make the answers report failure; values are sent along either
     * way.
     */
    public boolean success = true;
    public final HashMap<String, String> values = new HashMap<>();
    /**
     * Holds the last map given to share or setUserInfo; each call overwrites it.
     */
    public HashMap<String, String> handed;
    /**
     * Stays -1 until an update call: updateUserInfo sets 0 and updateUserInfoWithType stores the
     * type it was given.
     */
    public int updateType = -1;
    public String customer;
    public boolean loggedOut;

    public TestAgent(int type) {
        this.type = type;
    }

    /** Makes an agent of the type answering the key and value, and joins it to the app's agents. */
    public static TestAgent join(int type, String key, String value) {
        TestAgent agent = new TestAgent(type);
        agent.values.put(key, value);
        // Adds the agent to the list that getAgents returns for the singleton; nothing here
        // removes it again.
        SocialManager.getAgents(SocialManager.getInstance()).add(agent);
        return agent;
    }

    private AgentResult answer() {
        // Built fresh on each call, so a change to success between calls shows in the next answer.
        return new AgentResult(success, values);
    }

    @Override public boolean isSupported() { return true; }
    /**
     * isLogined always reports false, while login still answers with the configured result.
     */
    @Override public boolean isLogined() { return false; }
    @Override public void login(ResultCallback callback) { callback.onResult(answer()); }
    @Override public void logout() { loggedOut = true; }
    @Override public void updateUserInfo(ResultCallback callback) { updateType = 0; callback.onResult(answer()); }
    @Override public void share(HashMap<String, String> params, ResultCallback callback) { handed = params; callback.onResult(answer()); }
    @Override public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) { }
    @Override public boolean isInited() { return true; }
    @Override public void askPeopleForSomething(int shareType, String[] titles, String desc, String iconUrl, ResultCallback callback) { }
    @Override public void updateUserInfoWithType(ResultCallback callback, int type) { updateType = type; callback.onResult(answer()); }
    @Override public AgentResult getLoginResult() { return answer(); }
    @Override public AgentResult getUserInfo() { return answer(); }
    @Override public int getType() { return type; }
    @Override public void setUserInfo(HashMap<String, String> info) { handed = info; }

    @Override
    public void openWxCustomer(String userName, String kfUrl, ResultCallback callback) {
        // Joins both arguments with a space so a test can check them in one string.
        customer = userName + " " + kfUrl;
        callback.onResult(answer());
    }
}
