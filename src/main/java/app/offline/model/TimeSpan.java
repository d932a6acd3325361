/*
 * Carries a duration and a timestamp, both given in milliseconds.
 */
package app.offline.model;

public final class TimeSpan {

    public TimeSpan(long durationMs, long timestampMs) {
    }
}
