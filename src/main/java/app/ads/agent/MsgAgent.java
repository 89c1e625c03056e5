package app.ads.agent;

import app.sdk.ads.manager.AdInfo;

/** An ad plug-in's handler of message and native ads. */
public abstract class MsgAgent extends BaseAgent {

    public abstract void handleMessage(AdInfo adInfo);

    public abstract void handleRequest(AdInfo adInfo);

    public abstract void showDialog(AdInfo adInfo);

    public abstract void showNative(AdInfo adInfo);

    public abstract void handleClose(AdInfo adInfo);
}
