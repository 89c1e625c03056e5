/*
 * When run, finds the agent for agentType and starts a login using loginType as given. The result
 * reaches the agent through LoginWithTypeCallback and setUserInfo.
 */
package com.torletor.agent;

import com.app.sdk.PlatformAdapter;

public class LoginWithTypeTask
    implements Runnable
{

    public final int agentType;
    public final int loginType;

    public LoginWithTypeTask(SocialManager manager, int agentType, int loginType)
    {
        super();
        this.agentType = agentType;
        this.loginType = loginType;

    }

    @Override
    public void run()
    {
        PlatformAdapter agent;

        agent = SocialManager.getInstance().getAgent(agentType);
        // If no agent has this type, nothing happens and no callback fires.
        if(agent != null)
        {
             agent.loginWithType(loginType, new LoginWithTypeCallback(this));
        }
    }
}
