package app.net.client;

/**
 * Made by each RequestClient; the client reads the application through adsdk.facade.core.AdSdkFacade.
 */
public class AppContext {
}
