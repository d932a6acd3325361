/*
 * Empty EventMarker implementation; it declares no members of its own.
 */
package app.core.impl;

import app.service.api.EventMarker;

@Deprecated
public final class NoOpCallbacks implements EventMarker {
}
