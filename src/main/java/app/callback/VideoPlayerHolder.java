/*
 * Binds an inline video item's views to an ExoPlayer. The constructor looks up the views, reuses
 * the player already attached to the PlayerView or builds a new one, prepares a progressive HTTP
 * source for the video URL and attaches every listener. PlayerEventListener switches view
 * visibility for each playback state and starts the ProgressUpdater polling loop.
 * PlayPauseClickListener, SeekBarListener and PlayClickListener drive the player from user input.
 * These classes share this holder's player, media source, handler, progressRunnable, durationMs
 * and coverPending fields.
 */
package app.callback;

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
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ralsavex.base.R;
import com.ralsavex.uilib.vo.VideoVo;

import app.core.impl.ServiceRegistry;
import app.util3.AppUtils;

import java.util.Locale;

public class VideoPlayerHolder {
    public SimpleDraweeView coverImage;
    public LinearLayout loadingView;
    public ImageView centerStartButton;
    public ImageView playPauseButton;
    public SeekBar seekBar;
    public TextView currentTimeView;
    public TextView totalTimeView;
    /**
     * True until the first buffering event, which then shows the cover; any later buffering hides
     * it.
     */
    public boolean coverPending;
    public TextView errorTip;
    /**
     * Bound to the main looper so the progress updates posted through it run on the UI thread.
     */
    public Handler handler;
    /**
     * Seeded from the record time (0 if unparsable) and filled from the player when still 0; it is
     * SeekBarListener's fallback when the player's duration is negative.
     */
    public long durationMs;
    /**
     * One shared instance, so removeCallbacks here and in ProgressUpdater always cancels the copy
     * that is already queued.
     */
    public Runnable progressRunnable;
    public MediaSource mediaSource;
    public final View rootView;
    public SimpleExoPlayer player;
    public PlayerView playerView;

    // 播放，完成，暂停，加载中，进度时间
    public VideoPlayerHolder(final View view, VideoVo videoVo, boolean isStart, View videoFullScreen) {
        playerView = view.findViewById(R.id.video_player_view);
        errorTip = view.findViewById(R.id.error_tip);
        // 封面
        coverImage = view.findViewById(R.id.bg_first_pic);
        // 中间开始视频播放
        centerStartButton = view.findViewById(R.id.center_start);
        // 底部seekbar控制布局
        final LinearLayout seekLayout = view.findViewById(R.id.layout_seek);
        // 暂停或者播放
        playPauseButton = view.findViewById(R.id.iv_start_or_pause);
        // 当前播放的时间
        currentTimeView = view.findViewById(R.id.tv_current_time);
        // 滑动的返回
        seekBar = view.findViewById(R.id.seek);
        // 总播放的时间
        totalTimeView = view.findViewById(R.id.tv_total_time);
        // loading
        loadingView = view.findViewById(R.id.loading);

        // Forwards touches within a rect the full screen width wide and 40 dp tall, starting at
        // 0,0, to the seek layout.
        seekLayout.setTouchDelegate(new TouchDelegate(
                new Rect(0, 0, ServiceRegistry.getDeviceInfo().getScreenWidth(), ServiceRegistry.getNumberConverter().dpToPx(40.0F)), seekLayout));
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        playerView.setUseController(false);//不显示自带控制
        handler = new Handler(Looper.getMainLooper());
        progressRunnable = new ProgressUpdater(this);

        // player
        if (playerView.getPlayer() instanceof SimpleExoPlayer) {
            player = (SimpleExoPlayer) playerView.getPlayer();
        }

        if (player == null) {
            player = new SimpleExoPlayer.Builder(playerView.getContext()).build();
        }
        // mediaSource
        Uri uri = Uri.parse(videoVo.getVideoUrl());
        // "ua" is the user-agent string that the HTTP data source factory sends.
        mediaSource = new ProgressiveMediaSource.Factory(new DefaultHttpDataSourceFactory("ua"),
                new DefaultExtractorsFactory()).createMediaSource(MediaItem.fromUri(uri));
        // 是否自己播放
        player.setPlayWhenReady(isStart);
        // 封面变true
        coverPending = true;
        // 监听器
        player.addListener(new PlayerEventListener());
        playerView.setPlayer(player);
        // The listener is added first so the state changes caused by this prepare reach it;
        // resetPosition true starts from position 0.
        player.prepare(mediaSource, true, false);
        // 点击监听
        View.OnClickListener playPauseListener = new PlayPauseClickListener();
        centerStartButton.setOnClickListener(playPauseListener);
        playPauseButton.setOnClickListener(playPauseListener);
        currentTimeView.setOnClickListener(playPauseListener);
        // The error tip gets the retry handler, which prepares the source again; the other
        // controls toggle play and pause.
        errorTip.setOnClickListener(new PlayClickListener(this));
        // 滑动条监听
        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
        rootView = videoFullScreen;
        // Falls back to 0, so the total label shows "0:00" until ProgressUpdater reads the real
        // duration.
        durationMs = ServiceRegistry.getNumberParser().parseLongOr(videoVo.getRecordTime(), 0L);
        totalTimeView.setText(formatTime(durationMs));

        String url = AppUtils.buildResizedImageUrl(videoVo.getPicUrl(), 800);
        AppUtils.setImageUrlsWithFallback(coverImage, videoVo.getPicLocalPath(), url);
    }

    public class PlayerEventListener implements Player.EventListener {

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

        }

        @Override
        public void onLoadingChanged(boolean isLoading) {

        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

        }

        /**
         * Hides the player and every control and shows only the error tip, whose click handler
         * (PlayClickListener) restores them. The message depends on whether the device reports a
         * network connection.
         */
        @Override
        public void onPlayerError(ExoPlaybackException error) {
            loadingView.setVisibility(View.GONE);
            errorTip.setVisibility(View.VISIBLE);
            playPauseButton.setVisibility(View.GONE);
            playerView.setVisibility(View.GONE);
            currentTimeView.setVisibility(View.GONE);
            seekBar.setVisibility(View.GONE);
            totalTimeView.setVisibility(View.GONE);
            String text;
            if (!ServiceRegistry.getDeviceInfo().isNetworkAvailable()) {
                text = ServiceRegistry.getAppEnvironment().getString(R.string.net_useless_tip);
            } else {
                text = "加载失败请重试";
            }
            errorTip.setText(text);
            centerStartButton.setVisibility(View.GONE);
            coverImage.setVisibility(View.GONE);

        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // STATE_IDLE is not handled, so the views keep whatever state they last had.
            switch (playbackState) {
                case Player.STATE_BUFFERING:
                    centerStartButton.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    errorTip.setVisibility(View.GONE);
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
                    //设置按钮状态
                    if (playWhenReady) {
                        centerStartButton.setVisibility(View.GONE);
                        playPauseButton.setImageResource(R.drawable.ic_pause);
                        //设置进度
                        handler.removeCallbacks(progressRunnable);
                        handler.postDelayed(progressRunnable, 500);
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
                    // Setting progress to 100 is what lets PlayPauseClickListener recognize a
                    // finished video and rewind before replaying.
                    seekBar.setProgress(100);
                    currentTimeView.setText(formatTime(player.getDuration()));
                    break;
            }
        }
    }

    /**
     * Rounds to the nearest whole second and formats it as minutes:seconds. Example: 61500 ms
     * gives 61 + 1 = 62 s, shown as "1:02"; 59499 ms gives 59 s, shown as "0:59".
     */
    public final String formatTime(long timeMs) {
        // 四舍五入
        long totalSeconds = timeMs / 1000 + (timeMs % 1000 >= 500 ? 1 : 0);
        long minutes = totalSeconds / 60;
        long seconds = totalSeconds - minutes * 60;
        return String.format(Locale.CHINESE, "%d:%02d", minutes, seconds);
    }

    @NBSInstrumented
    public class PlayPauseClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view);
            boolean playWhenReady = player.getPlayWhenReady();
            int playbackState = player.getPlaybackState();
            if (playWhenReady) {
                if (playbackState == Player.STATE_ENDED) {
                    // playWhenReady is already true, so seeking back to 0 alone makes playback
                    // start again.
                    player.seekTo(0);
                    currentTimeView.setText(formatTime(0));
                    seekBar.setProgress(0);
                    playPauseButton.setImageResource(R.drawable.ic_pause);
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                playPauseButton.setImageResource(R.drawable.ic_start);
                player.setPlayWhenReady(false);
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // After the video ends the bar sits at 100; rewinding here stops play from resuming at
            // the very end.
            if (seekBar.getProgress() == 100) {
                player.seekTo(0);
                currentTimeView.setText(formatTime(0));
                seekBar.setProgress(0);
            }
            playPauseButton.setImageResource(R.drawable.ic_pause);
            player.setPlayWhenReady(true);
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
