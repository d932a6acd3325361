/*
 * Declares a media player contract made of one setter per listener type, each accepting null. Only
 * SeekCompleteListener and TimedTextListener declare callback methods; the other six listener
 * interfaces are empty, and MediaPlayerImpl casts them to ZZVideoPlayer handler types to reach
 * their player. A timed-text cue may be null.
 */
package app.player.listener;

import androidx.annotation.Nullable;

public interface MediaPlayerApi {

    void setOnBufferingUpdateListener(@Nullable final MediaPlayerApi.BufferingUpdateListener bufferingUpdateListener);

    void setOnCompletionListener(@Nullable final MediaPlayerApi.CompletionListener completionListener);

    void setOnErrorListener(@Nullable final MediaPlayerApi.ErrorListener errorListener);

    void setOnInfoListener(@Nullable final MediaPlayerApi.InfoListener infoListener);

    void setOnPreparedListener(@Nullable final MediaPlayerApi.PreparedListener preparedListener);

    void setOnSeekCompleteListener(@Nullable final MediaPlayerApi.SeekCompleteListener seekCompleteListener);

    void setOnTimedTextListener(@Nullable final MediaPlayerApi.TimedTextListener timedTextlistener);

    void setOnVideoSizeChangedListener(@Nullable final MediaPlayerApi.VideoSizeListener videoSizeListener);

    interface BufferingUpdateListener {}

    interface CompletionListener {}

    interface ErrorListener {}

    interface InfoListener {}

    interface PreparedListener {}

    interface SeekCompleteListener {
        void onSeekComplete(final MediaPlayerApi mp);
    }

    interface TimedTextListener {
        /**
         * cue is null when the platform delivered no TimedText for the event.
         */
        void onTimedText(final MediaPlayerApi mp, @Nullable final SubtitleCue cue);
    }


    interface VideoSizeListener {}
}
