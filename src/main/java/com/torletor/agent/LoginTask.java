/*
 * When run, finds the agent for agentType through SocialManager and starts a login whose result
 * LoginTaskCallback writes back. If no agent has that type, nothing happens and no callback fires.
 */
package com.torletor.agent;

import com.app.sdk.PlatformAdapter;

public class LoginTask
    implements Runnable
{

    public final int agentType;
    
    public LoginTask(SocialManager manager, int agentType)
    {
        super();
        this.agentType = agentType;
    }

    @Override
    public void run()
    {
        PlatformAdapter agent;
        agent = SocialManager.getInstance().getAgent(agentType);
        
        if(agent != null)
        {
            agent.login(new LoginTaskCallback(this));
        }
    }
}
