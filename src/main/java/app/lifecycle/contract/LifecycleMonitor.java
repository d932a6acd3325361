package app.lifecycle.contract;

/**
 * Monitors the lifecycle events.
 */
public interface LifecycleMonitor {
}
