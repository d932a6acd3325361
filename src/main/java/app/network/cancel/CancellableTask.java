/*
 * Cancels a task and then cascades the cancel to its child tasks, clearing the child set
 * afterwards.
 */
package app.network.cancel;

import java.util.HashSet;
import java.util.Set;

public abstract class CancellableTask {

	public Set<CancellableTask> children = new HashSet<>();
	public volatile boolean cancelled = false;

	public abstract void onCancel();

	public final synchronized void cancel() {
		// Repeat calls return here, so a second cancel call runs neither onCancel nor the cascade.
		if (isCancelled()) {
			return;
		}
		cancelled = true;
		onCancel();
		for (CancellableTask ct : children) {
			ct.cancel();
		}
		children.clear();
	}

	public final synchronized boolean isCancelled() {
		return cancelled;
	}

    public static class CancelToken {
    }
}
