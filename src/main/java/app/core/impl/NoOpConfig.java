/*
 * Empty CacheMarker implementation; it declares no members of its own.
 */
package app.core.impl;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.service.api.CacheMarker;

@NBSInstrumented
@Deprecated
public final class NoOpConfig implements CacheMarker {
}
