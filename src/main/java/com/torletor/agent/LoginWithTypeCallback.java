package com.torletor.agent;

import platform.base.callback.AgentResult;
import platform.base.callback.ResultCallback;

import java.util.HashMap;

public class LoginWithTypeCallback
    implements ResultCallback
{

    public final LoginWithTypeTask owner;

    public LoginWithTypeCallback(LoginWithTypeTask loginwithtypetask)
    {
        super();
        owner = loginwithtypetask;
        
    }

    @Override
    public void onResult(AgentResult abstractterminator)
    {
        SocialManager.getInstance().setUserInfo(owner.agentType, abstractterminator.copyTo(new HashMap<>()));
    }
}
