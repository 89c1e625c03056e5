/*
 * ViewEventCallback subtype that adds no methods of its own.
 */
package app.ads.manager;

public interface ExtendedViewEventCallback extends ViewEventCallback {
}
