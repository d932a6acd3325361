/*
 * Binds an ExoPlayer to a video page's views. It finds the controls, creates or reuses a player,
 * prepares a progressive HTTP source for the video URL and loads the cover image. Player state
 * callbacks switch the cover, loading, start and error views, while the progress task, seek bar
 * listener and retry listener read and write this controller's public fields directly. The
 * constructor must run initPlayer before playVideo, since playVideo attaches the listener to and
 * prepares the shared player.
 */
package app.preview.media;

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
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.ralsavex.base.R;
import com.ralsavex.uilib.vo.VideoVo;

import java.util.Locale;

import app.core.impl.ServiceRegistry;
import app.util3.AppUtils;

public class VideoPlayerController {

    /**
     * Set to the header argument, not to the view the controls are found in.
     */
    public final View container;
    public PlayerView playerView;
    public TextView errorTip;
    public SimpleDraweeView coverImage;
    public ImageView centerStartButton;
    public LinearLayout loadingView;
    public ImageView playPauseButton;
    public TextView currentTimeText;
    public SeekBar seekBar;
    public TextView totalTimeText;
    public SimpleExoPlayer player;
    public MediaSource mediaSource;
    /**
     * Main-looper handler on which the progress task reposts itself every 500 ms.
     */
    public Handler handler;
    public Runnable progressTask;
    /**
     * Total length in ms: first parsed from the record time, filled from the player when that gave
     * 0, and used by the seek listener as a fallback.
     */
    public long durationMs;
    /**
     * True from prepare until the first buffering state, which then shows the cover instead of
     * hiding it.
     */
    public boolean coverPending;

    public VideoPlayerController(View container, VideoVo vo, boolean play, View header) {
        this.playerView = container.findViewById(R.id.video_player_view);
        this.errorTip = container.findViewById(R.id.error_tip);
        this.coverImage = container.findViewById(R.id.bg_first_pic);
        this.centerStartButton = container.findViewById(R.id.center_start);
        LinearLayout seekLayout = container.findViewById(R.id.layout_seek);
        this.playPauseButton = container.findViewById(R.id.iv_start_or_pause);
        this.currentTimeText = container.findViewById(R.id.tv_current_time);
        this.seekBar = container.findViewById(R.id.seek);
        this.totalTimeText = container.findViewById(R.id.tv_total_time);
        this.loadingView = container.findViewById(R.id.loading);
        // Sets a touch delegate covering a screen-wide, 40dp-tall rectangle in seekLayout's
        // coordinates, forwarding those touches to seekLayout itself.
        seekLayout.setTouchDelegate(new TouchDelegate(new Rect(0, 0, ServiceRegistry.getDeviceInfo().getScreenWidth(), ServiceRegistry.getNumberConverter().dpToPx(40.0F)), seekLayout));

        initPlayer();

        playVideo(vo.getVideoUrl(), play);

        ControlClickListener clickListener = new ControlClickListener();
        centerStartButton.setOnClickListener(clickListener);
        playPauseButton.setOnClickListener(clickListener);
        currentTimeText.setOnClickListener(clickListener);

        errorTip.setOnClickListener(new PlayClickListener(this));

        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));

        this.container = header;

        // An unparseable record time becomes 0, which leaves the total to be filled in by
        // ProgressUpdater.
        durationMs = ServiceRegistry.getNumberParser().parseLongOr(vo.getRecordTime(), 0L);
        totalTimeText.setText(formatTime(durationMs));

        String coverUrl = AppUtils.buildResizedImageUrl(vo.getPicUrl(), 800);
        AppUtils.setImageUrlsWithFallback(coverImage, vo.getPicLocalPath(), coverUrl);
    }

    /**
     * 播放器初始化
     */
    private void initPlayer() {
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        playerView.setUseController(false);
        handler = new Handler(Looper.getMainLooper());
        progressTask = new ProgressUpdater(this);
        // Reuses a SimpleExoPlayer already attached to the view and builds a new one only when
        // there is none.
        if (playerView.getPlayer() instanceof SimpleExoPlayer) {
            player = (SimpleExoPlayer) playerView.getPlayer();
        }
        if (player == null) {
            player = new SimpleExoPlayer.Builder(playerView.getContext()).build();
        }
    }

    private void playVideo(String url, boolean play) {
        Uri uri = Uri.parse(url);
        DefaultHttpDataSourceFactory factory = new DefaultHttpDataSourceFactory("ua");
        mediaSource = new ProgressiveMediaSource.Factory(factory, new DefaultExtractorsFactory()).createMediaSource(MediaItem.fromUri(uri));
        // With play false, the source still loads and stops at the ready state, which shows the
        // center start button.
        player.setPlayWhenReady(play);
        coverPending = true;
        player.addListener(new PlayerEventListener());
        playerView.setPlayer(player);
        // Prepares from the start with the position reset, unlike the retry in PlayClickListener.
        player.prepare(mediaSource, true, false);
    }

    /**
     * Shared by the center button, the play/pause icon and the current-time text. It pauses when
     * playing, restarts from 0 when playback has ended, and otherwise resumes, rewinding first
     * when the seek bar sits at 100.
     */
    private class ControlClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            boolean isPlaying = player.getPlayWhenReady();
            int playbackState = player.getPlaybackState();
            if (isPlaying) {
                // At the end playWhenReady is still true, so seeking to 0 alone replays the video.
                if (playbackState == Player.STATE_ENDED) {
                    player.seekTo(0);
                    currentTimeText.setText(formatTime(0));
                    seekBar.setProgress(0);
                    playPauseButton.setImageResource(R.drawable.ic_pause);
                } else {
                    playPauseButton.setImageResource(R.drawable.ic_start);
                    player.setPlayWhenReady(false);
                }
            } else {
                if (seekBar.getProgress() == 100) {
                    player.seekTo(0);
                    currentTimeText.setText(formatTime(0));
                    seekBar.setProgress(0);
                }
                playPauseButton.setImageResource(R.drawable.ic_pause);
                player.setPlayWhenReady(true);
            }
        }
    }

    /**
     * Rounds to the nearest second, then splits that into minutes and seconds: 59500 ms gives 60 s
     * and "1:00", while 61499 ms gives "1:01".
     */
    public final String formatTime(long duration) {
        long seconds = duration / 1000;
        long leftMills = duration % 1000;
        if (leftMills >= 500) {
            seconds += 1;
        }
        long minutes = seconds / 60;
        long second = seconds - minutes * 60;
        return String.format(Locale.CHINESE, "%d:%02d", minutes, second);
    }

    private class PlayerEventListener implements Player.EventListener {
        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

        }

        @Override
        public void onLoadingChanged(boolean isLoading) {

        }

        /**
         * Decides which overlay shows: buffering shows the loader; ready hides it and starts the
         * progress task only when playing; ended shows the start button and fills the seek bar.
         */
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            switch (playbackState) {
                case Player.STATE_IDLE:
                    break;
                case Player.STATE_BUFFERING:
                    centerStartButton.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    errorTip.setVisibility(View.GONE);
                    // Only the first buffering after prepare keeps the cover visible; later
                    // rebuffers hide it.
                    if (coverPending) {
                        coverPending = false;
                        coverImage.setVisibility(View.VISIBLE);
                    } else {
                        coverImage.setVisibility(View.GONE);
                    }
                    break;
                case Player.STATE_READY:
                    coverImage.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    errorTip.setVisibility(View.GONE);
                    if (playWhenReady) {
                        centerStartButton.setVisibility(View.GONE);
                        playPauseButton.setImageResource(R.drawable.ic_pause);
                        // Removing before posting keeps only a single progress task pending.
                        handler.removeCallbacks(progressTask);
                        handler.postDelayed(progressTask, 500);
                    } else {
                        centerStartButton.setVisibility(View.VISIBLE);
                        playPauseButton.setImageResource(R.drawable.ic_start);
                    }
                    break;
                case Player.STATE_ENDED:
                    centerStartButton.setVisibility(View.VISIBLE);
                    coverImage.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    errorTip.setVisibility(View.GONE);
                    playPauseButton.setImageResource(R.drawable.ic_start);
                    // Progress 100 is the value the click listener checks to decide whether to
                    // rewind before resuming.
                    seekBar.setProgress(100);
                    currentTimeText.setText(formatTime(player.getDuration()));
                    break;
            }
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

        }

        /**
         * Hides every control and the player view and shows the error tip, whose click listener
         * restores them and retries; the tip's text depends on whether the network is available.
         */
        @Override
        public void onPlayerError(@NonNull ExoPlaybackException error) {
            centerStartButton.setVisibility(View.GONE);
            coverImage.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            playPauseButton.setVisibility(View.GONE);
            playerView.setVisibility(View.GONE);
            currentTimeText.setVisibility(View.GONE);
            seekBar.setVisibility(View.GONE);
            totalTimeText.setVisibility(View.GONE);
            errorTip.setVisibility(View.VISIBLE);
            if (!ServiceRegistry.getDeviceInfo().isNetworkAvailable()) {
                errorTip.setText(ServiceRegistry.getAppEnvironment().getString(R.string.net_useless_tip));
            } else {
                errorTip.setText("加载失败请重试");
            }
        }
    }

}
