/*
 * Marker interface with no methods; ScrollForwarder implements it.
 */
package app.swipe.api;

public interface ScrollAware {

}
