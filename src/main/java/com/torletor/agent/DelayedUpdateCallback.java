/*
 * Takes the result of a typed user-info update and stores a HashMap copy of it on the agent that
 * matches the owning task's agentType.
 */
package com.torletor.agent;

import platform.base.callback.AgentResult;
import platform.base.callback.ResultCallback;

import java.util.HashMap;

public class DelayedUpdateCallback
    implements ResultCallback
{

    public final UpdateUserInfoTask owner;

    public DelayedUpdateCallback(UpdateUserInfoTask task)
    {
        super();
        owner = task;
    }

    @Override
    public void onResult(AgentResult result)
    {
        SocialManager.getInstance().setUserInfo(owner.agentType, result.copyTo(new HashMap<>()));
    }
}
