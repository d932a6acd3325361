/*
 * Stores one nullable listener per MediaPlayerApi callback type in public fields, filled by final
 * setters. MediaPlayerImpl's event listener reads these fields on every platform callback, so a
 * setter takes effect from the next event and setting null stops forwarding for that type.
 */
package app.player.listener;

import androidx.annotation.Nullable;

public abstract class PlayerListenerBase implements MediaPlayerApi {

    /**
     * All eight fields start null. Because they are public, assigning them directly has the same
     * effect as calling the setters.
     */
    public MediaPlayerApi.PreparedListener preparedListener;
    public MediaPlayerApi.CompletionListener completionListener;
    public MediaPlayerApi.BufferingUpdateListener bufferingUpdateListener;
    public MediaPlayerApi.SeekCompleteListener seekCompleteListener;
    public MediaPlayerApi.VideoSizeListener videoSizeListener;
    public MediaPlayerApi.InfoListener infoListener;
    public MediaPlayerApi.ErrorListener errorListener;
    public MediaPlayerApi.TimedTextListener timedTextListener;

    /**
     * Each setter only stores the reference; nothing is registered with a MediaPlayer here.
     * MediaPlayerImpl attaches its own listener once and reads these fields later.
     */
    @Override
    public final void setOnBufferingUpdateListener(@Nullable final MediaPlayerApi.BufferingUpdateListener
                                                           bufferingUpdateListener) {
        this.bufferingUpdateListener = bufferingUpdateListener;
    }

    @Override
    public final void setOnCompletionListener(@Nullable final MediaPlayerApi.CompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    @Override
    public final void setOnErrorListener(@Nullable final MediaPlayerApi.ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    @Override
    public final void setOnInfoListener(@Nullable final MediaPlayerApi.InfoListener infoListener) {
        this.infoListener = infoListener;
    }

    @Override
    public final void setOnPreparedListener(@Nullable final MediaPlayerApi.PreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    @Override
    public final void setOnSeekCompleteListener(@Nullable final MediaPlayerApi.SeekCompleteListener seekCompleteListener) {
        this.seekCompleteListener = seekCompleteListener;
    }

    @Override
    public final void setOnTimedTextListener(@Nullable final MediaPlayerApi.TimedTextListener timedTextlistener) {
        this.timedTextListener = timedTextlistener;
    }

    @Override
    public final void setOnVideoSizeChangedListener(@Nullable final MediaPlayerApi.VideoSizeListener videoSizeListener) {
        this.videoSizeListener = videoSizeListener;
    }

}
