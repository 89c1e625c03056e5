package app.core.sdk.base.registry.ad;

/**
 * The ad plug-in's type, under which a registry binds it.
 */
public interface AdPlugin {
}
