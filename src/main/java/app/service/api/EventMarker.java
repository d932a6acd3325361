/*
 * Empty marker interface that ServiceRegistry registers a proxied implementation under.
 */
package app.service.api;

@Deprecated
public interface EventMarker {
}
