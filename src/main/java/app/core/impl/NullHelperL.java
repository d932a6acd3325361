/*
 * Empty StateMarker implementation with no fields or methods of its own.
 */
package app.core.impl;

import app.service.api.StateMarker;

@Deprecated
public final class NullHelperL implements StateMarker {
}
