/*
 * Marker interface with no methods, implemented by track feeders such as AudioTrackFeeder.
 */
package app.video.compose;

public interface TrackSource {
}
