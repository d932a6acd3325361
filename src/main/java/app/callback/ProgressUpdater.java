/*
 * Polls the holder's player and refreshes the seek bar and time labels every 500 ms while playback
 * is active. The holder creates one instance and stores it as its progressRunnable, and this run
 * method re-posts that same instance through the holder's main-thread handler. The loop stops by
 * itself once the player is paused or leaves the ready state, and the holder's state listener
 * starts it again on the next ready-while-playing event.
 */
package app.callback;

import com.google.android.exoplayer2.Player;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

@NBSInstrumented
public class ProgressUpdater implements Runnable {
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    public final VideoPlayerHolder holder;

    public ProgressUpdater(VideoPlayerHolder videoPlayerHolder) {
        holder = videoPlayerHolder;
    }

    @Override
    public void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        if (holder.player.getPlayWhenReady() && holder.player.getPlaybackState() == Player.STATE_READY) {
            // 设置底部播放进度条
            holder.seekBar.setSecondaryProgress(holder.player.getBufferedPercentage());
            long currentPosition = holder.player.getCurrentPosition();
            if (currentPosition >= 0) {
                holder.currentTimeView.setText(holder.formatTime(currentPosition));
                long duration = holder.player.getDuration();
                // Example: position 30000 ms of a 120000 ms video gives 30000 * 100 / 120000 = 25.
                holder.seekBar.setProgress((int) (currentPosition * 100F / duration));
                // 设置视频总时长
                if (holder.durationMs == 0 && duration >= 0) {
                    holder.durationMs = duration;
                    holder.totalTimeView.setText(holder.formatTime(duration));
                }
            }
            // Removing first keeps at most one pending copy, since the state listener also posts
            // this runnable.
            holder.handler.removeCallbacks(holder.progressRunnable);
            holder.handler.postDelayed(holder.progressRunnable, 500);
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
