/*
 * Empty ListenerMarker implementation; it declares no members of its own.
 */
package app.core.impl;

import app.service.api.ListenerMarker;

@Deprecated
public class NoOpListener implements ListenerMarker {
}
