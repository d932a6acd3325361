/*
 * Empty SessionMarker implementation with no fields or methods of its own.
 */
package app.core.impl;

import app.service.api.SessionMarker;

@Deprecated
public final class NullHelperK implements SessionMarker {
}
