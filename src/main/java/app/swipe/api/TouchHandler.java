/*
 * Marker interface with no methods, implemented by SwipeBackTouchHandler.
 */
package app.swipe.api;

public interface TouchHandler {

}
