/*
 * Click handler for the error tip that retries video playback. It sets the player to play,
 * prepares the holder's media source again and then shows the player and control views that the
 * holder's error handler hid, while hiding the tip itself. The instrumentation enter and exit
 * calls wrap the whole handler.
 */
package app.callback;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class PlayClickListener implements View.OnClickListener {
    public final VideoPlayerHolder holder;

    public PlayClickListener(VideoPlayerHolder videoPlayerHolder) {
        holder = videoPlayerHolder;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        holder.player.setPlayWhenReady(true);
        // Passing false for resetPosition and resetState keeps the playback position and state
        // from before the error, so playback resumes rather than starting over.
        holder.player.prepare(holder.mediaSource, false, false);
        holder.errorTip.setVisibility(View.GONE);
        holder.playerView.setVisibility(View.VISIBLE);
        holder.playPauseButton.setVisibility(View.VISIBLE);
        holder.currentTimeView.setVisibility(View.VISIBLE);
        holder.seekBar.setVisibility(View.VISIBLE);
        holder.totalTimeView.setVisibility(View.VISIBLE);
        NBSActionInstrumentation.onClickEventExit();
    }
}
