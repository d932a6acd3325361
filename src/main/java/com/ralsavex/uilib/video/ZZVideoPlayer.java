/*
 * Drives a media player that renders a video from url, with optional headers, onto a TextureView
 * inside a black, centred container, and tells the attached controller about state changes.
 * openVideo() creates the player and its listeners once and puts the TextureView into the
 * container. When the view's surface becomes available, the player gets the data source and the
 * surface and prepares asynchronously. The listeners then move state through prepared, buffering,
 * completion or error. pause() and start() switch only between playing and paused and their
 * buffering variants, and release() tears everything down to idle. A positive videoWhRatio makes
 * onMeasure fit the container to the video's aspect ratio.
 */
package com.ralsavex.uilib.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.player2.PlaybackProgress;
import app.player.listener.MediaPlayerApi;
import app.player.listener.MediaPlayerImpl;
import app.util3.AppUtils;

import java.io.IOException;
import java.util.Map;

/**
 * 这个是视频播放器，封装了{@link TextureView} and {@link MediaPlayerApi}.
 * 播放状态的变化通知给控制器{@link ZZControllerProtocol}，播放器本身不带控制UI。
 */
public class ZZVideoPlayer extends FrameLayout implements PlaybackProgress, TextureView.SurfaceTextureListener {
    /**
     * Created in openVideo() and set back to null by release(). The underlying player is reached
     * through mediaPlayer.player.
     */
    public MediaPlayerImpl mediaPlayer;
    public TextureView textureView;
    /**
     * Saved on the first onSurfaceTextureAvailable. While it is non-null, a re-added TextureView
     * gets this texture back instead of the source being opened again; release() frees it.
     */
    public SurfaceTexture surfaceTexture;

    /**
     * Holds the TextureView. onMeasure resizes it to the video's aspect ratio, and its centre
     * gravity leaves black bars on the remaining sides.
     */
    public FrameLayout container;
    public Context context;
    /**
     * Read in onSurfaceTextureAvailable, so url and headers must be set before the surface appears
     * after openVideo().
     */
    public String url;
    public Map<String, String> headers;
    /**
     * The last percentage reported by the buffering callback; getBufferPercentage() returns it as
     * is.
     */
    public int bufferPercentage;

    // 播放状态：-1 出错，0 空闲，1 准备中，2 准备完成，3 播放中，4 暂停，5 播放时缓冲，6 暂停时缓冲，7 播放完成
    public int state = 0;
    /**
     * Passed unchanged with every controller notification; release() puts it back to 10.
     */
    public int targetState = 10;

    /**
     * The listeners, pause(), start() and onSurfaceTextureAvailable call this directly, so a
     * controller must be set before openVideo().
     */
    public ZZControllerProtocol controller;

    /**
     * Video width divided by height. A value of 0 or less turns off the aspect fitting in
     * onMeasure.
     */
    public float videoWhRatio = 0f;

    public ZZVideoPlayer(@NonNull Context context) {
        this(context, null);
    }

    public ZZVideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZZVideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // 完全占满，撑满当前布局
        container = new FrameLayout(context);
        container.setBackgroundColor(Color.BLACK);
        // The container is added in the constructor, so setContainerWidth and setContainerHeight
        // always find layout params to change.
        LayoutParams contentLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentLp.gravity = Gravity.CENTER;
        addView(container, contentLp);
    }

    /**
     * Each listener below is an anonymous subclass of the matching handler class. It sets state on
     * this player and then notifies the controller; openVideo() registers all of them once.
     */
    public MediaPlayerApi.PreparedListener preparedListener = new PreparedHandler(this) {
        @Override
        public void onPrepared(MediaPlayerApi mp) {
            state = 2;
            controller.onStateChanged(targetState, state);
            AppUtils.isAvailable();
        }
    };

    public MediaPlayerApi.VideoSizeListener videoSizeChangedListener = new VideoSizeHandler(this) {
        @Override
        public void onVideoSizeChanged(MediaPlayerApi mp, int width, int height) {
            AppUtils.isAvailable();
        }
    };

    public MediaPlayerApi.CompletionListener completionListener = new CompletionHandler(this) {
        @Override
        public void onCompletion(MediaPlayerApi mp) {
            // Completed state 7 lets openVideo() pass its guard again.
            state = 7;
            controller.onStateChanged(targetState, state);
            AppUtils.isAvailable();
        }
    };

    public MediaPlayerApi.ErrorListener errorListener = new ErrorHandler(this) {
        @Override
        public boolean onError(MediaPlayerApi mp, int what, int extra) {
            // Returns true to report the error as handled. State -1 also passes openVideo()'s
            // guard.
            state = -1;
            controller.onStateChanged(targetState, state);
            AppUtils.isAvailable();
            return true;
        }
    };

    public MediaPlayerApi.InfoListener infoListener = new InfoHandler(this) {
        @Override
        public boolean onInfo(MediaPlayerApi mp, int what, int extra) {
            // Buffering start sets 6 while paused and 5 otherwise; buffering end goes back to 3 or 4.
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                state = (state == 4 || state == 6) ? 6 : 5;
                controller.onStateChanged(targetState, state);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && (state == 5 || state == 6)) {
                state = state == 5 ? 3 : 4;
                controller.onStateChanged(targetState, state);
            }
            return true;
        }
    };

    public MediaPlayerApi.BufferingUpdateListener bufferingUpdateListener = new BufferingHandler(this) {
        @Override
        public void onBufferingUpdate(MediaPlayerApi mp, int percent) {
            ZZVideoPlayer.this.bufferPercentage = percent;
        }
    };

    public String getUrl() {
        return url;
    }

    public void setController(ZZControllerProtocol controller) {
        // The previous controller view is detached first. The new one is added after the
        // container, so it draws above the video.
        removeView(this.controller);
        this.controller = controller;
        // The controller gets this player before it is shown, so it can read position, duration
        // and buffer percentage right away.
        controller.setVideoPlayer(this);
        LayoutParams contentLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(this.controller, contentLp);
    }

    /**
     * Buffering while playing (5) does not count as playing here.
     */
    public boolean isPlaying() {
        return state == 3;
    }

    public boolean isPaused() {
        return state == 4;
    }

    public void pause() {
        // Pausing from 3 gives 4, and from 5 gives 6. Both checks never fire in one call, because
        // the first leaves state at 4.
        if (state == 3) {
            mediaPlayer.player.pause();
            state = 4;
            controller.onStateChanged(targetState, state);
            AppUtils.isAvailable();
        }
        if (state == 5) {
            mediaPlayer.player.pause();
            state = 6;
            controller.onStateChanged(targetState, state);
            AppUtils.isAvailable();
        }
    }

    public void release() {
        // The underlying player is released first. Then the wrapper's listener fields are cleared,
        // attachListeners() is called and the wrapper is dropped, so the next openVideo() builds a
        // new one.
        if (mediaPlayer != null) {
            mediaPlayer.player.release();
            mediaPlayer.preparedListener = null;
            mediaPlayer.bufferingUpdateListener = null;
            mediaPlayer.completionListener = null;
            mediaPlayer.seekCompleteListener = null;
            mediaPlayer.videoSizeListener = null;
            mediaPlayer.errorListener = null;
            mediaPlayer.infoListener = null;
            mediaPlayer.timedTextListener = null;
            mediaPlayer.attachListeners();
            mediaPlayer = null;
        }
        // The TextureView object is kept for reuse; only its place in the container is dropped.
        container.removeView(textureView);
        // Clearing surfaceTexture makes the next onSurfaceTextureAvailable set up the data source
        // again instead of reattaching the old texture.
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (controller != null) {
            controller.reset();
        }
        // Returns to idle without calling onStateChanged; the controller learns of it through
        // reset() above.
        state = 0;
        targetState = 10;
    }

    public void start() {
        // Resumes only from paused (4 becomes 3) or paused while buffering (6 becomes 5). Any
        // other state, including prepared (2), is left unchanged.
        if (state == 4) {
            mediaPlayer.player.start();
            state = 3;
            controller.onStateChanged(targetState, state);
            AppUtils.isAvailable();
        }
        if (state == 6) {
            mediaPlayer.player.start();
            state = 5;
            controller.onStateChanged(targetState, state);
            AppUtils.isAvailable();
        }
    }

    public void openVideo() {
        // 只有空闲、出错或播放完成时才重新打开
        if (state != 0 && state != -1 && state != 7) {
            return;
        }
        // The player and its listeners are created only when none exists, which is the first call
        // or the first call after release().
        if (mediaPlayer == null) {
            // 创建mediaPlayer
            mediaPlayer = new MediaPlayerImpl();
            mediaPlayer.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // 播放时保持屏幕常亮
            mediaPlayer.player.setScreenOnWhilePlaying(true);
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnVideoSizeChangedListener(videoSizeChangedListener);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnInfoListener(infoListener);
            mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
        }

        // The same TextureView is reused across calls. It is removed and re-added at index 0,
        // behind anything else in the container, and attaching it leads to
        // onSurfaceTextureAvailable once its surface is ready.
        if (textureView == null) {
            textureView = new TextureView(context);
            textureView.setSurfaceTextureListener(this);
        }
        container.removeView(textureView);
        LayoutParams contentLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        container.addView(textureView, 0, contentLp);
    }

    @Override
    public long getCurrentPosition() {
        // Stays 0 while no player exists.
        long position = 0;
        if (mediaPlayer != null) {
            try {
                position = mediaPlayer.player.getCurrentPosition();
            } catch (IllegalStateException ignored) {
                // 播放器状态不允许查询时返回0
            }
        }
        return position;
    }

    @Override
    public long getDuration() {
        long duration = 0;
        if (mediaPlayer != null) {
            try {
                duration = mediaPlayer.player.getDuration();
            } catch (IllegalStateException ignored) {
                // 播放器状态不允许查询时返回0
            }
        }
        return duration;
    }

    @Override
    public int getBufferPercentage() {
        return bufferPercentage;
    }

    public ZZControllerProtocol getController() {
        return controller;
    }

    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surface, int width, int height) {

        // On the first surface, the source is opened on it. A later callback, after the
        // TextureView was re-added, hands the saved texture back so the video keeps drawing into
        // it.
        if (surfaceTexture == null) {
            surfaceTexture = surface;
            try {
                // 设置MPlayer
                mediaPlayer.player.setDataSource(context.getApplicationContext(), Uri.parse(url), headers);
                // The Surface wraps the saved texture. State 1 is set only after prepareAsync()
                // returns without throwing.
                mediaPlayer.player.setSurface(new Surface(surfaceTexture));

                mediaPlayer.player.prepareAsync();
                state = 1;
                controller.onStateChanged(targetState, state);
                AppUtils.isAvailable();
            } catch (IOException | IllegalStateException exception) {
                exception.printStackTrace();
                AppUtils.logWarnError("打开播放器发生错误", exception);
                state = -1;
                controller.onStateChanged(targetState, state);
            }
        } else {
            textureView.setSurfaceTexture(surfaceTexture);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // 已保存surfaceTexture时不让TextureView释放它，由release()负责
        return surfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    public void setVideoWhRatio(float videoWhRatio) {
        // requestLayout() runs onMeasure again, so the container is fitted to the new ratio.
        this.videoWhRatio = videoWhRatio;
        requestLayout();
    }

    public void setContainerWidth(int width) {
        // Edits the container's existing layout params in place and asks only the container to lay
        // out again.
        container.getLayoutParams().width = width;
        container.requestLayout();
    }

    public void setContainerHeight(int height) {
        container.getLayoutParams().height = height;
        container.requestLayout();
    }

    /**
     * 根据获得的视频尺寸，进行调整
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // When height is 0, the layout ratio becomes 0.01, so any video ratio of at least 0.01
        // takes the height branch.
        if (videoWhRatio > 0f) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            // 高度为0时避免除以0
            final float whRatio = height <= 0 ? 0.01f : (width * 1f) / height;


            // 视频宽高比不小于布局宽高比时，按宽度计算容器高度；
            // 否则按高度计算容器宽度
            if (videoWhRatio >= whRatio) {
                // Example: a 1080x1920 view has a layout ratio of 0.5625. With a video ratio of
                // 2.0, the container height becomes round(1080 / 2.0) = 540, and the width stays
                // full.
                int finalHeight = Math.round((width * 1f) / videoWhRatio);
                // Posted rather than applied at once, so the container's size does not change in
                // the middle of this measure pass. Each measure pass posts a new update.
                post(new Runnable() {
                    @Override
                    public void run() {
                        setContainerHeight(finalHeight);
                    }
                });
            } else {
                // Example: a 1080x600 view has a layout ratio of 1.8. With a video ratio of 1.5,
                // the container width becomes round(600 * 1.5) = 900.
                final int finalWidth = Math.round(height * 1f * videoWhRatio);

                post(new Runnable() {
                    @Override
                    public void run() {
                        setContainerWidth(finalWidth);
                    }
                });
            }
        }
    }

    /** Playback reached the end: back to the first frame, which stays shown. */
    public void handleCompletion() {
        if (mediaPlayer != null) {
            // Skipped while no player exists.
            mediaPlayer.player.seekTo(0);
        }
    }

    /*
     * The player's callbacks, each holding its player (MediaPlayerImpl reads it);
     * MediaPlayerImpl moves the player's state itself.
     */
    public static class PreparedHandler implements MediaPlayerApi.PreparedListener {
        public final ZZVideoPlayer player;
        public PreparedHandler(ZZVideoPlayer player) { this.player = player; }
        /**
         * A no-op default. All six handler classes only store the player and leave their callbacks
         * for subclasses to fill in.
         */
        public void onPrepared(MediaPlayerApi mp) { }
    }

    public static class VideoSizeHandler implements MediaPlayerApi.VideoSizeListener {
        public final ZZVideoPlayer player;
        public VideoSizeHandler(ZZVideoPlayer player) { this.player = player; }
        public void onVideoSizeChanged(MediaPlayerApi mp, int width, int height) { }
    }

    public static class CompletionHandler implements MediaPlayerApi.CompletionListener {
        public final ZZVideoPlayer player;
        public CompletionHandler(ZZVideoPlayer player) { this.player = player; }
        public void onCompletion(MediaPlayerApi mp) { }
    }

    public static class ErrorHandler implements MediaPlayerApi.ErrorListener {
        public final ZZVideoPlayer player;
        public ErrorHandler(ZZVideoPlayer player) { this.player = player; }
        /**
         * The defaults here and in InfoHandler return false. errorListener and infoListener
         * override them to return true.
         */
        public boolean onError(MediaPlayerApi mp, int what, int extra) { return false; }
    }

    public static class InfoHandler implements MediaPlayerApi.InfoListener {
        public final ZZVideoPlayer player;
        public InfoHandler(ZZVideoPlayer player) { this.player = player; }
        public boolean onInfo(MediaPlayerApi mp, int what, int extra) { return false; }
    }

    public static class BufferingHandler implements MediaPlayerApi.BufferingUpdateListener {
        public final ZZVideoPlayer player;
        public BufferingHandler(ZZVideoPlayer player) { this.player = player; }
        public void onBufferingUpdate(MediaPlayerApi mp, int percent) { }
    }
}
