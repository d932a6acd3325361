/*
 * Shows a video preview's playback controls and keeps them in step with a ZZVideoPlayer. The
 * player pushes integer state codes into onStateChanged, which toggles the overlays and starts or
 * stops a 300 ms progress timer. Clicks and seek-bar drags call back into the player by casting
 * videoPlayer to ZZVideoPlayer, so setVideoPlayer must be given that type before any input
 * arrives. A drag made before the video is opened is carried through seekProgress and then
 * lastPosition until playback starts, when the player seeks to it.
 */
package com.ralsavex.base.preview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ralsavex.base.R;
import com.ralsavex.uilib.image.ZZSimpleDraweeView;
import com.ralsavex.uilib.video.ZZControllerProtocol;
import com.ralsavex.uilib.video.ZZVideoPlayer;

import app.callback.ProgressTimerTask;
import app.util3.AppUtils;
import app.core.impl.ServiceRegistry;
import app.player2.PlaybackProgress;
import app.player.listener.MediaPlayerImpl;

import java.util.Timer;
import java.util.TimerTask;

@NBSInstrumented
public class BigImageController extends ZZControllerProtocol implements View.OnClickListener,
    SeekBar.OnSeekBarChangeListener {
    public LinearLayout loadingLayout;
    public LinearLayout errorLayout;
    public ImageView centerStartButton;
    public ImageView smallScreenButton;
    public ImageView centerReplayButton;
    public ImageView startOrPauseButton;
    public SeekBar seekBar;
    public ZZSimpleDraweeView preImage;
    public TextView totalTimeText;
    public TextView currentTimeText;
    public PlaybackProgress videoPlayer;

    public LinearLayout seekLayout;

    /**
     * Created on a state-2 change and dropped by cancelTimer, which nulls both fields so the next
     * schedule always gets fresh objects.
     */
    public Timer progressTimer;
    public TimerTask progressTimerTask;

    /**
     * Seek target held until a state-3 change applies it; 0 means no pending seek.
     */
    public int lastPosition;
    /**
     * Parsed in setInitUi and shown as the total time by setInitUi and reset.
     */
    public long savedPosition;

    public Runnable smallScreenRunnable;

    /**
     * Seek-bar percentage kept from a drag made while the player is in state 0; consumed and
     * zeroed on the next state-2 change.
     */
    public int seekProgress;

    public BigImageController(@NonNull Context context) {
        super(context);
    }

    public BigImageController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BigImageController(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init() {
        LayoutInflater.from(context).inflate(R.layout.big_image_controller, this, true);
        preImage = findViewById(R.id.sd_pre_image);
        // The cast requires preImage's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) preImage.getLayoutParams();
        // -1 is RelativeLayout.TRUE, which turns the centering rule on.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        preImage.setLayoutParams(layoutParams);

        centerStartButton = findViewById(R.id.center_start);
        seekLayout = findViewById(R.id.layout_seek);
        startOrPauseButton = findViewById(R.id.iv_start_or_pause);
        smallScreenButton = findViewById(R.id.img_smallscreen);
        currentTimeText = findViewById(R.id.tv_current_time);
        seekBar = findViewById(R.id.seek);
        totalTimeText = findViewById(R.id.tv_total_time);
        loadingLayout = findViewById(R.id.loading);
        TextView loadText = findViewById(R.id.load_text);
        errorLayout = findViewById(R.id.error);
        centerReplayButton = findViewById(R.id.center_replay);

        centerStartButton.setOnClickListener(this);
        startOrPauseButton.setOnClickListener(this);
        smallScreenButton.setOnClickListener(this);
        currentTimeText.setOnClickListener(this);
        centerReplayButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);

        // enlarge the touch area of the seek layout to the full screen width and 40dp height
        Rect rect = new Rect(0, 0, ServiceRegistry.getDeviceInfo().getScreenWidth(), ServiceRegistry.getNumberConverter().dpToPx(40.0f));
        // The TouchDelegate targets seekLayout itself, so taps anywhere in the rectangle reach the
        // seek layout.
        seekLayout.setTouchDelegate(new TouchDelegate(rect, seekLayout));

        // The controller is its own click listener, so onClick also runs for taps on its
        // background; none of its branches match and nothing happens.
        setOnClickListener(this);
    }

    @Override
    public void reset() {
        // Stops the progress task first so it cannot move the seek bar back after it is zeroed.
        cancelTimer();
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        centerStartButton.setVisibility(VISIBLE);
        preImage.setVisibility(VISIBLE);
        loadingLayout.setVisibility(GONE);
        centerReplayButton.setVisibility(GONE);
        currentTimeText.setText(formatTime(0L));
        totalTimeText.setText(formatTime(savedPosition));
    }

    @Override
    public void onStateChanged(int oldState, int newState) {
        switch (newState) {
            case -1:
                // error
                cancelTimer();
                errorLayout.setVisibility(VISIBLE);
                break;
            case 1:
                // preparing
                loadingLayout.setVisibility(VISIBLE);
                errorLayout.setVisibility(GONE);
                centerReplayButton.setVisibility(GONE);
                centerStartButton.setVisibility(GONE);
                break;
            case 2:
                // A positive value means the user dragged before the video was opened; it becomes
                // an absolute seek time for state 3 to apply.
                if (seekProgress > 0) {
                    //结束拖动seekBar
                    long duration = videoPlayer.getDuration();
                    // Treats the seek-bar value as a percentage: a duration of 60000 and progress
                    // 25 give 15000.
                    int seekTime = (int) (duration * seekProgress / 100f);
                    seekProgress = 0;
                    setLastPosition(seekTime);
                }

                // A cancelled Timer or TimerTask cannot be scheduled again, so the old pair is
                // cancelled and nulled and new ones are made.
                cancelTimer();
                if (progressTimer == null) {
                    progressTimer = new Timer();
                }
                if (progressTimerTask == null) {
                    progressTimerTask = new ProgressTimerTask(this);
                }
                // Runs the task at once and then every 300 ms until an error, completion or reset
                // cancels it.
                progressTimer.schedule(progressTimerTask, 0, 300);
                break;
            case 3:
                // playing
                if (lastPosition > 0) {
                    // The seek is made on the underlying player, and lastPosition is cleared even
                    // when mediaPlayer is null, so a pending seek is used at most once.
                    MediaPlayerImpl mediaPlayerImpl = ((ZZVideoPlayer) videoPlayer).mediaPlayer;
                    if (mediaPlayerImpl != null) {
                        mediaPlayerImpl.player.seekTo(lastPosition);
                    }

                    lastPosition = 0;
                }

                preImage.setVisibility(GONE);
                loadingLayout.setVisibility(GONE);
                startOrPauseButton.setImageResource(R.drawable.ic_pause);
                break;
            case 4:
                loadingLayout.setVisibility(GONE);
                startOrPauseButton.setImageResource(R.drawable.ic_start);
                break;
            case 5:
                loadingLayout.setVisibility(VISIBLE);
                startOrPauseButton.setImageResource(R.drawable.ic_pause);
                break;
            case 6:
                loadingLayout.setVisibility(VISIBLE);
                startOrPauseButton.setImageResource(R.drawable.ic_start);
                break;
            case 7:
                // completed
                cancelTimer();
                preImage.setVisibility(VISIBLE);
                centerReplayButton.setVisibility(VISIBLE);
                // Fills the bar so it shows the end after the timer has stopped.
                seekBar.setProgress(100);
                startOrPauseButton.setImageResource(R.drawable.ic_start);
                break;
            default:
                break;
        }
    }

    /**
     * Safe to call repeatedly; each field is cancelled only when set, then nulled.
     */
    public final void cancelTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (progressTimerTask != null) {
            progressTimerTask.cancel();
            progressTimerTask = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Every path ends at the matching exit call, because no branch returns early.
        NBSActionInstrumentation.onClickEventEnter(v);
        if (v == centerStartButton) {
            AppUtils.reportEvent("pageVideoPre", "centerStartClick");
            ZZVideoPlayer videoPlayer = (ZZVideoPlayer) this.videoPlayer;
            // Only opens the video from state 0, so repeated taps don't reopen a video that is
            // loading or playing.
            if (videoPlayer.state == 0) {
                videoPlayer.openVideo();
            }
        } else if (v == startOrPauseButton || v == currentTimeText) {
            AppUtils.reportEvent("pageVideoPre", "startOrPauseClick");
            // When not playing, state 5 pauses, a paused player or state 6 resumes, and any other
            // state opens the video; when playing, it pauses.
            if (!((ZZVideoPlayer) videoPlayer).isPlaying()) {
                //开始
                if (((ZZVideoPlayer) videoPlayer).state == 5) {
                    ((ZZVideoPlayer) videoPlayer).pause();
                } else {
                    if (((ZZVideoPlayer) videoPlayer).isPaused()) {
                        ((ZZVideoPlayer) videoPlayer).start();
                    } else if (((ZZVideoPlayer) videoPlayer).state == 6) {
                        ((ZZVideoPlayer) videoPlayer).start();
                    } else {
                        ((ZZVideoPlayer) videoPlayer).openVideo();
                    }
                }
            } else {
                ((ZZVideoPlayer) videoPlayer).pause();
            }
        } else if (v == centerReplayButton) {
            AppUtils.reportEvent("pageVideoPre", "centerStartClick");
            ZZVideoPlayer videoPlayer = (ZZVideoPlayer) this.videoPlayer;
            // Replay restarts only from the completed state 7; taps in other states do nothing.
            if (videoPlayer.state == 7) {
                videoPlayer.start();
            }
        } else if (v == smallScreenButton) {
            // With no runnable set, the small-screen button does nothing.
            if (smallScreenRunnable != null) {
                smallScreenRunnable.run();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        AppUtils.reportEvent("pageVideoPre", "progressBarDrag");
        // Resumes first so the seek is made on a running player.
        if (((ZZVideoPlayer) videoPlayer).state == 6
            || ((ZZVideoPlayer) videoPlayer).isPaused()) {
            ((ZZVideoPlayer) videoPlayer).start();
        }
        // The same percentage rule as state 2: duration 60000 and progress 50 give 30000.
        long duration = videoPlayer.getDuration();
        int seekTime = (int) (duration * seekBar.getProgress() / 100f);
        MediaPlayerImpl mediaPlayerImpl = ((ZZVideoPlayer) videoPlayer).mediaPlayer;
        if (mediaPlayerImpl != null) {
            mediaPlayerImpl.player.seekTo(seekTime);
        }
        // In state 0 the seek above has no open video to act on, so the percentage is kept and
        // applied after opening.
        if (((ZZVideoPlayer) videoPlayer).state == 0) {
            seekProgress = seekBar.getProgress();
            ((ZZVideoPlayer) videoPlayer).openVideo();
        }
    }

    public void setInitUi(String imgUrl) {
        if (imgUrl != null) {
            // Parses the string as a long, falling back to 0 when it can't be parsed.
            savedPosition = ServiceRegistry.getNumberParser().parseLongOr(imgUrl, 0L);
            totalTimeText.setText(formatTime(savedPosition));
        }
    }

    @Override
    public void setVideoPlayer(PlaybackProgress playbackProgress) {
        this.videoPlayer = playbackProgress;
    }

    public void setLastPosition(int seekTime) {
        lastPosition = seekTime;
    }

    public void setPreImageHeight(int height) {
        // Guards against calls before init has found preImage or before it has layout params.
        if (preImage != null && preImage.getLayoutParams() != null) {
            preImage.getLayoutParams().height = height;
            preImage.requestLayout();
        }
    }

    public void setSmallScreenRunnable(Runnable smallScreenRunnable) {
        this.smallScreenRunnable = smallScreenRunnable;
    }
}
