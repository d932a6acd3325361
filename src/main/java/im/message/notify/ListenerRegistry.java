/*
 * Keeps listeners of type T in insertion order; addListener skips null and any listener equal to
 * one already present, and getListeners hands out copies so callers can iterate while the list
 * changes.
 */
package im.message.notify;

import h.d0.im.listener.ImListener;

import java.util.ArrayList;
import java.util.List;

public abstract class ListenerRegistry<T extends ImListener> {

	public List<T> listeners = new ArrayList<>();

	/** Returns a copy of the registered listeners. */
	public List<T> getListeners() {
		return new ArrayList<>(listeners);
	}
	public void addListener(T listener) {
		if(listener == null) return;
		// Equality is by equals, so a listener registered twice is still called once per
		// notification.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
	public void removeListener(T listener) {
		// A null or unregistered listener leaves the list unchanged.
		if(listener == null) return;
		if (listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}
}
