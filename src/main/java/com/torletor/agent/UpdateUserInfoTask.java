/*
 * When run, finds the agent for agentType and asks it to update the user info, with results
 * written back through setUserInfo. If no agent has the type, nothing happens.
 */
package com.torletor.agent;

import com.app.sdk.PlatformAdapter;

public class UpdateUserInfoTask
    implements Runnable
{

    public final int agentType;
    public final int updateType;

    public UpdateUserInfoTask(SocialManager manager, int agentType, int updateType)
    {
        super();
        this.agentType = agentType;
        this.updateType = updateType;

    }

    @Override
    public void run()
    {
        PlatformAdapter agent;
        agent = SocialManager.getInstance().getAgent(agentType);
        if(agent != null)
        {
            // updateType 0 uses updateUserInfo with ImmediateUpdateCallback; any other value, such
            // as 2, goes to updateUserInfoWithType as given, with DelayedUpdateCallback.
            if(updateType == 0)
                agent.updateUserInfo(new ImmediateUpdateCallback(this));
            else
                agent.updateUserInfoWithType(new DelayedUpdateCallback(this), updateType);
        }
    }
}
