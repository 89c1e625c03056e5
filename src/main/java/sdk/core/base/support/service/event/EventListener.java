package sdk.core.base.support.service.event;

/**
 * The event service's type, under which a registry binds it.
 */
public interface EventListener {
}
