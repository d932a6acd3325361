/*
 * Adapts an Android MediaPlayer to MediaPlayerApi and drives a ZZVideoPlayer's state from its
 * events. The constructor creates the player for STREAM_MUSIC, builds one PlayerEventListener and
 * registers it for all eight MediaPlayer callbacks. Each callback first checks the weak owner
 * reference, then reads the matching listener field kept by PlayerListenerBase. When that field is
 * set, most callbacks cast it to a ZZVideoPlayer handler and write that player's state, buffer
 * percentage or completion directly, reporting state changes to its controller. Seek-complete and
 * timed-text events go through the MediaPlayerApi callback methods instead.
 */
package app.player.listener;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.TimedText;

import app.util3.AppUtils;
import com.ralsavex.uilib.video.ZZVideoPlayer;

import java.lang.ref.WeakReference;

public class MediaPlayerImpl extends PlayerListenerBase {

    public final MediaPlayer player;
    /**
     * Held only around creating the MediaPlayer in the constructor here.
     */
    public final Object lock = new Object();

    public final PlayerEventListener listener;

    public MediaPlayerImpl() {
        synchronized (lock) {
            player = new MediaPlayer();
        }
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // Must be assigned before attachListeners runs, otherwise the final field would still be
        // null and null would be registered for every callback.
        listener = new PlayerEventListener(this);
        attachListeners();
    }

    /**
     * 把同一个内部监听器挂到 MediaPlayer 的全部回调上
     */
    public final void attachListeners() {
        player.setOnPreparedListener(listener);
        player.setOnBufferingUpdateListener(listener);
        player.setOnCompletionListener(listener);
        player.setOnSeekCompleteListener(listener);
        player.setOnVideoSizeChangedListener(listener);
        player.setOnErrorListener(listener);
        player.setOnInfoListener(listener);
        player.setOnTimedTextListener(listener);
    }

    public void start() throws IllegalStateException {
        player.start();
    }

    public class PlayerEventListener implements MediaPlayer.OnPreparedListener,
            MediaPlayer.OnCompletionListener,
            MediaPlayer.OnBufferingUpdateListener,
            MediaPlayer.OnSeekCompleteListener,
            MediaPlayer.OnVideoSizeChangedListener,
            MediaPlayer.OnErrorListener,
            MediaPlayer.OnInfoListener,
            MediaPlayer.OnTimedTextListener {

        /**
         * Once this reference is cleared, each callback returns early without doing anything;
         * onInfo and onError then return false.
         */
        public final WeakReference<MediaPlayerImpl> ownerRef;

        public PlayerEventListener(MediaPlayerImpl owner) {
            ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            MediaPlayerImpl owner = ownerRef.get();
            if (owner == null) {
                return;
            }
            // Playback starts automatically on prepare only when a prepared listener is set. That
            // listener must be a ZZVideoPlayer.PreparedHandler, or the cast throws
            // ClassCastException.
            PreparedListener onPreparedListener = MediaPlayerImpl.this.preparedListener;
            if (onPreparedListener != null) {
                ZZVideoPlayer.PreparedHandler preparedHandler = (ZZVideoPlayer.PreparedHandler) onPreparedListener;
                // start runs before the state becomes 2, so a start that throws
                // IllegalStateException leaves the state unchanged and skips the controller
                // update.
                start();
                ZZVideoPlayer videoPlayer = preparedHandler.player;
                videoPlayer.state = 2;
                // The controller receives the player's targetState together with the new state.
                videoPlayer.controller.onStateChanged(videoPlayer.targetState, 2);
                AppUtils.trace();
            }
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            MediaPlayerImpl owner = ownerRef.get();
            if (owner == null) {
                return;
            }
            CompletionListener completionListener = MediaPlayerImpl.this.completionListener;
            if (completionListener != null) {
                ZZVideoPlayer.CompletionHandler completionHandler = (ZZVideoPlayer.CompletionHandler) completionListener;
                ZZVideoPlayer videoPlayer = completionHandler.player;
                // State is set to 7 and reported before handleCompletion is called, so
                // handleCompletion runs with the state already at 7.
                videoPlayer.state = 7;
                videoPlayer.controller.onStateChanged(videoPlayer.targetState, 7);
                AppUtils.trace();
                completionHandler.player.handleCompletion();
            }
        }

        @Override
        public boolean onInfo(MediaPlayer player, int what, int extra) {
            MediaPlayerImpl owner = ownerRef.get();
            if (owner == null) {
                return false;
            }
            boolean handled = false;
            InfoListener infoListener = MediaPlayerImpl.this.infoListener;
            if (infoListener != null) {
                // Any set info listener marks the event as handled, including codes that only
                // reach the trace call.
                handled = true;
                ZZVideoPlayer videoPlayer = ((ZZVideoPlayer.InfoHandler) infoListener).player;
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    videoPlayer.state = 3;
                    videoPlayer.controller.onStateChanged(videoPlayer.targetState, 3);
                    AppUtils.trace();
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    // From state 4 or 6, buffering start gives 6; from any other state it gives 5.
                    // Buffering end maps 6 back to 4 and 5 back to 3. For example, 4 goes to 6 and
                    // back to 4, and 3 goes to 5 and back to 3.
                    int state = videoPlayer.state;
                    if (state != 4 && state != 6) {
                        videoPlayer.state = 5;
                        AppUtils.trace();
                    } else {
                        videoPlayer.state = 6;
                        AppUtils.trace();
                    }
                    // Reported once after either branch, with whichever state was chosen.
                    videoPlayer.controller.onStateChanged(videoPlayer.targetState, videoPlayer.state);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    // The two checks are sequential rather than else-if, but 5 becomes 3, which
                    // the second check does not match, so at most one change happens per event.
                    if (videoPlayer.state == 5) {
                        videoPlayer.state = 3;
                        videoPlayer.controller.onStateChanged(videoPlayer.targetState, 3);
                        AppUtils.trace();
                    }
                    if (videoPlayer.state == 6) {
                        videoPlayer.state = 4;
                        videoPlayer.controller.onStateChanged(videoPlayer.targetState, 4);
                        AppUtils.trace();
                    }
                } else {
                    AppUtils.trace();
                }
            }
            return handled;
        }

        @Override
        public boolean onError(MediaPlayer player, int what, int extra) {
            MediaPlayerImpl owner = ownerRef.get();
            if (owner == null) {
                return false;
            }
            ErrorListener errorListener = MediaPlayerImpl.this.errorListener;
            if (errorListener != null) {
                ZZVideoPlayer videoPlayer = ((ZZVideoPlayer.ErrorHandler) errorListener).player;
                // Any error code sets state -1; what and extra are not inspected.
                videoPlayer.state = -1;
                videoPlayer.controller.onStateChanged(videoPlayer.targetState, -1);
                AppUtils.trace();
            }
            // Returning true when an error listener is set tells MediaPlayer the error was handled,
            // so it does not call onCompletion and the state stays -1.
            return errorListener != null;
        }

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            MediaPlayerImpl owner = ownerRef.get();
            if (owner == null) {
                return;
            }
            SeekCompleteListener listener = MediaPlayerImpl.this.seekCompleteListener;
            if (null != listener) {
                // The listener receives the owning MediaPlayerImpl, not the platform MediaPlayer.
                listener.onSeekComplete(owner);
            }
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer player, int width, int height) {
            MediaPlayerImpl owner = ownerRef.get();
            if (owner == null) {
                return;
            }
            VideoSizeListener listener = MediaPlayerImpl.this.videoSizeListener;
            if (null != listener) {
                ZZVideoPlayer.VideoSizeHandler videoSizeHandler = (ZZVideoPlayer.VideoSizeHandler) listener;
                AppUtils.trace();
            }
        }

        @Override
        public void onTimedText(MediaPlayer player, TimedText text) {
            MediaPlayerImpl owner = ownerRef.get();
            if (owner == null) {
                return;
            }
            TimedTextListener listener = MediaPlayerImpl.this.timedTextListener;
            if (null != listener) {
                // cue stays null when MediaPlayer passes no TimedText, so listeners receive null
                // rather than an empty cue.
                SubtitleCue cue = null;
                if (text != null) {
                    cue = new SubtitleCue(text.getBounds(), text.getText());
                }
                listener.onTimedText(owner, cue);
            }
        }

        @Override
        public void onBufferingUpdate(MediaPlayer player, int percent) {
            MediaPlayerImpl owner = ownerRef.get();
            if (owner == null) {
                return;
            }
            BufferingUpdateListener listener = MediaPlayerImpl.this.bufferingUpdateListener;
            // percent, which MediaPlayer reports in the range 0–100, is stored as given on the
            // handler's player. No state change or controller call follows.
            if (null != listener) {
                ((ZZVideoPlayer.BufferingHandler) listener).player.bufferPercentage = percent;
            }
        }
    }
}
