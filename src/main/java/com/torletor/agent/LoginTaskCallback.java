package com.torletor.agent;

import platform.base.callback.AgentResult;
import platform.base.callback.ResultCallback;

import java.util.HashMap;

public class LoginTaskCallback
    implements ResultCallback
{

    public final LoginTask owner;

    public LoginTaskCallback(LoginTask logintask)
    {
        super();
        owner = logintask;
        
    }

    @Override
    public void onResult(AgentResult abstractterminator)
    {
        SocialManager.getInstance().setUserInfo(owner.agentType, abstractterminator.copyTo(new HashMap<>()));
    }
}
