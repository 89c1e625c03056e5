package plugin.ad.core.impl;

import app.core.sdk.base.registry.ad.AdPlugin;

/**
 * The ad plug-in a registry binds under AdPlugin.
 */
public class AdPluginImpl implements AdPlugin {
}
