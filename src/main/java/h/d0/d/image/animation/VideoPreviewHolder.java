/*
 * Binds one video preview page. It builds a process-wide cached HTTP media source factory once,
 * finds the page's views, attaches or reuses an ExoPlayer, and prepares the video URL.
 * PlayerEventListener switches visibility among the cover, player, loading, error tip and center
 * button as the player's state changes, and schedules progressUpdater on a main-thread handler
 * while playing. Click and seek listeners call holder methods such as toggleMute and
 * updateProgress, which share the player, savedVolume and recordedDuration. toProgress and
 * formatTime turn millisecond positions into seek-bar percent and minute/second values.
 */
package h.d0.d.image.animation;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSinkFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ralsavex.base.imagepreviewer.R;
import com.ralsavex.module.coreutils.interf.NetState;
import com.ralsavex.uilib.vo.VideoVo;

import app.apm.ApmLog;
import app.base.device.Registry;
import app.util3.AppUtils;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 视频播放
 */
public class VideoPreviewHolder {

    /**
     * Shared by every holder; compareAndSet lets only the first constructor call build the cache
     * and factory.
     */
    public static final AtomicBoolean cacheInitialized = new AtomicBoolean(false);
    /**
     * Stays null until the first holder initializes the cache; no media is prepared while it is
     * null.
     */
    public static ProgressiveMediaSource.Factory mediaSourceFactory = null;

    /**
     * Volume stored when muting so unmuting can restore it; 0 means nothing is stored, and 1.0 is
     * used instead.
     */
    public float savedVolume = 0;

    public PlayerView playerView;
    public TextView errorTip;
    public SimpleDraweeView coverImage;
    public ImageView centerStartButton;
    public ImageView startPauseButton;
    public ImageView muteButton;
    public TextView currentTimeView;

    public LinearLayout loadingLayout;
    public SeekBar seekBar;
    public TextView totalTimeView;

    public SimpleExoPlayer player;
    public VideoVo video;
    public MediaSource mediaSource;
    public Handler handler;
    public Runnable progressUpdater;
    /**
     * Duration parsed from the video's record time, used by toProgress when the player does not
     * yet know the duration.
     */
    public long recordedDuration;
    /**
     * True until the first buffering state, which then shows the cover instead of an empty player
     * surface.
     */
    public boolean coverPending;
    public final View container;

    public VideoPreviewHolder(View view, VideoVo video, boolean autoPlay, View container) {
        Context context = view.getContext();
        if (cacheInitialized.compareAndSet(false, true)) {
            File cacheDir = new File(context.getExternalCacheDir(), "LuxuryVideoCache");
            // The LRU evictor caps the cache at 100 * 1024 * 1024 = 104,857,600 bytes in the
            // external cache directory.
            SimpleCache cache = new SimpleCache(cacheDir, new LeastRecentlyUsedCacheEvictor(100L * 1024 * 1024));
            DataSource.Factory upstream = new DefaultHttpDataSourceFactory(Util.getUserAgent(context, ""));
            // Reads come from the cache first and fall back to HTTP. Fetched data is written back
            // in 64 KiB fragments. Reads block while another reader holds the cache, and the cache
            // is bypassed after a cache error.
            DataSource.Factory cacheDataSourceFactory = new CacheDataSourceFactory(
                cache,
                upstream,
                new FileDataSource.Factory(),
                new CacheDataSinkFactory(cache, 64 * 1024),
                CacheDataSource.FLAG_BLOCK_ON_CACHE | CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR,
                null
            );
            mediaSourceFactory = new ProgressiveMediaSource.Factory(cacheDataSourceFactory);
        }

        playerView = view.findViewById(R.id.video_player_view);
        errorTip = view.findViewById(R.id.error_tip);
        coverImage = view.findViewById(R.id.bg_first_pic);
        centerStartButton = view.findViewById(R.id.center_start);

        LinearLayout seekLayout = view.findViewById(R.id.layout_seek);
        startPauseButton = view.findViewById(R.id.iv_start_or_pause);
        muteButton = view.findViewById(R.id.img_mute);
        currentTimeView = view.findViewById(R.id.tv_current_time);
        seekBar = view.findViewById(R.id.seek);
        totalTimeView = view.findViewById(R.id.tv_total_time);
        loadingLayout = view.findViewById(R.id.loading);

        // 扩大进度条区域的点击范围
        seekLayout.setTouchDelegate(new TouchDelegate(new Rect(
                0, 0,
                Registry.deviceInfo.getDisplayWidth(),
                Registry.densityUtil.dpToPx(40.0f)
        ), seekLayout));

        // FIT keeps the whole frame visible, and the built-in controller is disabled because this
        // holder drives its own controls.
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        playerView.setUseController(false);
        // Progress updates are posted to the main looper because they touch views.
        handler = new Handler(Looper.getMainLooper());
        progressUpdater = new ProgressUpdateRunnable(this);
        this.video = video;

        // Reuses a SimpleExoPlayer already attached to this PlayerView and only builds a new one
        // if there is none.
        if (playerView.getPlayer() instanceof SimpleExoPlayer) {
            player = (SimpleExoPlayer) playerView.getPlayer();
        }
        if (player == null) {
            player = new SimpleExoPlayer.Builder(playerView.getContext()).build();
        }

        ProgressiveMediaSource.Factory mediaSourceFactory = VideoPreviewHolder.mediaSourceFactory;
        // Without a URL or an initialized factory, nothing is prepared and the player is not set
        // on the view, though the controls are still wired.
        if (video.getVideoUrl() != null && mediaSourceFactory != null) {
            mediaSource = mediaSourceFactory.createMediaSource(Uri.parse(video.getVideoUrl()));
            // playWhenReady is set before prepare, so autoPlay decides whether playback starts as
            // soon as the player is ready.
            player.setPlayWhenReady(autoPlay);
            coverPending = true;
            player.addListener(new PlayerEventListener());
            playerView.setPlayer(player);
            // Prepares with resetPosition true and resetState false, so playback starts from the
            // default position.
            player.prepare(mediaSource, true, false);
        }

        PlayToggleListener listener = new PlayToggleListener();
        // A tap on the root view goes to RootClickListener, which receives the same toggle
        // listener used by the play buttons.
        view.setOnClickListener(new RootClickListener(this, listener));
        centerStartButton.setOnClickListener(listener);
        startPauseButton.setOnClickListener(listener);
        currentTimeView.setOnClickListener(listener);
        muteButton.setOnClickListener(new MuteClickListener(this));

        errorTip.setOnClickListener(new ErrorTipClickListener(this));

        // 拖动进度条
        seekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));

        this.container = container;

        // The record time is treated as milliseconds; a null, empty or unparsable value leaves 0,
        // and a parse failure only prints the stack trace.
        String recordTimeText = video.getRecordTime();
        long recordTime = 0L;
        if (recordTimeText != null && recordTimeText.length() != 0) {
            try {
                recordTime = Long.parseLong(recordTimeText);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        recordedDuration = recordTime;
        totalTimeView.setText(formatTime(recordTime));

        // The cover is loaded from the local path and from the picture URL resized to 800.
        String resized = AppUtils.buildResizedImageUrl(video.getPicUrl(), 800);
        AppUtils.setImageUrlsWithFallback(coverImage, video.getPicLocalPath(), resized);
    }

    /**
     * Counts as playing only when playback is requested and the state is READY, so buffering or
     * ended returns false.
     */
    public static boolean isPlaying(VideoPreviewHolder self) {
        return self.player.getPlayWhenReady() && self.player.getPlaybackState() == Player.STATE_READY;
    }

    /**
     * Returns the position as a whole percent of the duration, using the player's duration, then
     * recordedDuration, then 10,000 ms; e.g. 45,000 ms of 90,000 gives 50, and a position of zero
     * or less gives 0.
     */
    public final int toProgress(long position) {
        long duration = player.getDuration();
        if (duration <= 0) {
            duration = recordedDuration;
        }
        if (duration <= 0) {
            duration = 10000;
        }
        int progress = 0;
        if (position > 0) {
            progress = (int) (position * 100.0f / duration);
        }
        return progress;
    }

    /**
     * Rounds to the nearest second and splits it into minutes and seconds; e.g. 61,500 ms gives 62
     * s, which is 1 minute and 2 seconds.
     */
    public final String formatTime(long timeMs) {
        long time = timeMs / 1000;
        if (timeMs % 1000 >= 500) {
            time++;
        }
        long mins = time / 60;
        long secs = time - mins * 60;
        return String.format(Locale.CHINESE, "", mins, secs);
    }

    /**
     * A missing player counts as not muted.
     */
    public boolean isMuted() {
        return player != null && player.getVolume() <= 0;
    }

    /**
     * actualMove true also seeks the player; false only refreshes the time text and seek bar, as
     * the ENDED state does.
     */
    public void updateProgress(long position, boolean actualMove) {
        if (actualMove && player != null) {
            player.seekTo(position);
        }
        if (currentTimeView != null) {
            currentTimeView.setText(formatTime(position));
        }
        if (seekBar != null) {
            seekBar.setProgress(toProgress(position));
        }
    }

    /**
     * Volume 0.6 is saved and set to 0; the next call restores 0.6. The icon is then chosen from
     * the state read back through isMuted.
     */
    public void toggleMute() {
        if (player != null) {
            float volume = player.getVolume();
            if (volume <= 0) {
                player.setVolume(savedVolume > 0 ? savedVolume : 1.0f);
            } else {
                savedVolume = volume;
                player.setVolume(0);
            }
        }
        boolean isMuted = isMuted();
        if (muteButton != null) {
            if (isMuted) {
                muteButton.setImageResource(R.drawable.image_preview_ic_video_mute_off);
            } else {
                muteButton.setImageResource(R.drawable.image_preview_ic_video_mute_on);
            }
        }
    }

    /**
     * Uses playWhenReady as the play/pause intent rather than isPlaying, so a tap while buffering
     * pauses.
     */
    @NBSInstrumented
    public class PlayToggleListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v);
            boolean isPlaying = player.getPlayWhenReady();
            int playbackState = player.getPlaybackState();
            if (isPlaying) {
                // At the end with playback still requested, seeking to 0 replays at once instead
                // of pausing.
                if (playbackState == Player.STATE_ENDED) {
                    player.seekTo(0);
                    currentTimeView.setText(formatTime(0));
                    seekBar.setProgress(0);
                    startPauseButton.setImageResource(R.drawable.ic_pause);
                    // The early return must also call exit to keep the instrumentation enter/exit
                    // calls paired.
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                startPauseButton.setImageResource(R.drawable.ic_start);
                player.setPlayWhenReady(false);
            } else {
                // A bar at 100 means the last position was the end, so it rewinds before resuming.
                if (seekBar.getProgress() == 100) {
                    player.seekTo(0);
                    currentTimeView.setText(formatTime(0));
                    seekBar.setProgress(0);
                }
                startPauseButton.setImageResource(R.drawable.ic_pause);
                player.setPlayWhenReady(true);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Drives the page's view visibility from player errors and state changes.
     */
    public class PlayerEventListener implements Player.EventListener {

        @Override
        public void onLoadingChanged(boolean isLoading) {
        }

        @Override
        public void onPlayerError(@NonNull ExoPlaybackException error) {
            // On error every playback view is hidden and only the error tip remains.
            centerStartButton.setVisibility(View.GONE);
            coverImage.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            startPauseButton.setVisibility(View.GONE);
            playerView.setVisibility(View.GONE);
            currentTimeView.setVisibility(View.GONE);
            seekBar.setVisibility(View.GONE);
            totalTimeView.setVisibility(View.GONE);
            errorTip.setVisibility(View.VISIBLE);
            // The no-network tip is shown only when the net state is NET_NO; any other error shows
            // a different text.
            errorTip.setText((Registry.deviceInfo.getNetState() != NetState.NET_NO) ? "" :
                    Registry.contextProvider.getString(R.string.net_useless_tip));
            // Logs the error type, the message and the video URL, or "NULL" when there is no
            // video.
            ApmLog.logError("zzvideo", "playError", new String[]{
                    "scene", "luxuryimagepreview",
                    "errorcode", String.valueOf(error.type),
                    "errormsg", String.valueOf(error),
                    "videourl", video != null ? video.getVideoUrl() : "NULL"});
        }

        @Override
        public void onPlaybackParametersChanged(@NonNull PlaybackParameters parameters) {
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            switch (playbackState) {
                case Player.STATE_IDLE:
                    break;
                case Player.STATE_BUFFERING:
                    centerStartButton.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.VISIBLE);
                    errorTip.setVisibility(View.GONE);
                    // Only the first buffering keeps the cover up with the player INVISIBLE, so it
                    // keeps its layout; later buffering, such as after a seek, shows the player.
                    if (coverPending) {
                        coverPending = false;
                        coverImage.setVisibility(View.VISIBLE);
                        playerView.setVisibility(View.INVISIBLE);
                    } else {
                        coverImage.setVisibility(View.GONE);
                        playerView.setVisibility(View.VISIBLE);
                    }
                    break;
                case Player.STATE_READY:
                    playerView.setVisibility(View.VISIBLE);
                    coverImage.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);
                    errorTip.setVisibility(View.GONE);
                    if (playWhenReady) {
                        centerStartButton.setVisibility(View.GONE);
                        startPauseButton.setImageResource(R.drawable.ic_pause);
                        // Removing before posting leaves at most one pending updater, which starts
                        // 100 ms later.
                        handler.removeCallbacks(progressUpdater);
                        handler.postDelayed(progressUpdater, 100);
                    } else {
                        // Ready but paused shows the center start button over the video.
                        centerStartButton.setVisibility(View.VISIBLE);
                        startPauseButton.setImageResource(R.drawable.ic_start);
                    }
                    break;
                case Player.STATE_ENDED:
                    playerView.setVisibility(View.GONE);
                    centerStartButton.setVisibility(View.VISIBLE);
                    coverImage.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                    errorTip.setVisibility(View.GONE);
                    startPauseButton.setImageResource(R.drawable.ic_start);
                    // Resets the time text and bar to 0 without seeking, so the player stays ENDED
                    // and the toggle listener handles the replay.
                    updateProgress(0, false);
                    break;
            }
        }

        @Override
        public void onTracksChanged(@NonNull TrackGroupArray trackGroups, @NonNull TrackSelectionArray trackSelections) {
        }
    }
}
