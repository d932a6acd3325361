/*
 * Read-only progress: position, duration and buffered percentage.
 */
package app.player2;

public interface PlaybackProgress {
    long getCurrentPosition();

    long getDuration();

    int getBufferPercentage();
}
