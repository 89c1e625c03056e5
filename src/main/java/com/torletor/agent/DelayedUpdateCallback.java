package com.torletor.agent;

import platform.base.callback.AgentResult;
import platform.base.callback.ResultCallback;

import java.util.HashMap;

public class DelayedUpdateCallback
    implements ResultCallback
{

    public final UpdateUserInfoTask owner;

    public DelayedUpdateCallback(UpdateUserInfoTask updateuserinfotask)
    {
        super();
        owner = updateuserinfotask;
    }

    @Override
    public void onResult(AgentResult abstractterminator)
    {
        SocialManager.getInstance().setUserInfo(owner.agentType, abstractterminator.copyTo(new HashMap<>()));
    }
}
