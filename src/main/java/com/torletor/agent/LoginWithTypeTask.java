package com.torletor.agent;

import com.app.sdk.PlatformAdapter;

public class LoginWithTypeTask
    implements Runnable
{

    public final int agentType;
    public final int loginType;

    public LoginWithTypeTask(SocialManager socialmanager, int i, int j)
    {
        super();
        agentType = i;
        loginType = j;

    }

    @Override
    public void run()
    {
        PlatformAdapter agent;

        agent = SocialManager.getInstance().getAgent(agentType);
        if(agent != null)
        {
             agent.loginWithType(loginType, new LoginWithTypeCallback(this));
        }
    }
}
