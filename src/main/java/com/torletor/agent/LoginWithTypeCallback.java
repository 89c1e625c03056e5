/*
 * Ends a LoginWithTypeTask by copying the login result into a new HashMap and handing it to
 * SocialManager.setUserInfo for the task's agentType.
 */
package com.torletor.agent;

import platform.base.callback.AgentResult;
import platform.base.callback.ResultCallback;

import java.util.HashMap;

public class LoginWithTypeCallback
    implements ResultCallback
{

    public final LoginWithTypeTask owner;

    public LoginWithTypeCallback(LoginWithTypeTask task)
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
