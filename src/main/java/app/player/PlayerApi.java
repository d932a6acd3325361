/*
 * The playback contract that PlayerController drives and SurfaceVideoPlayer implements: prepare a
 * path, start, pause, seek, reset, and query position, duration and playing state.
 */
package app.player;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

public interface PlayerApi {
    public void reset();

    public void seekToPosition(long position);

    public void prepare(@NotNull Context context, @NotNull String mediaPath);

    public void pause();

    public void start();

    public int getCurrentPosition();

    public int getDuration();

    public boolean isPlaying();
}
