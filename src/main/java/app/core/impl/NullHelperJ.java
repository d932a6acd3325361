/*
 * Empty ModuleMarker implementation with no fields or methods of its own.
 */
package app.core.impl;

import app.service.api.ModuleMarker;

@Deprecated
public final class NullHelperJ implements ModuleMarker {
}
