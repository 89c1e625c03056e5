package sdk.core.hub;

import sdk.core.base.support.service.event.EventListener;

/**
 * The event service a registry binds under EventListener.
 */
public class AppContext implements EventListener {
}
