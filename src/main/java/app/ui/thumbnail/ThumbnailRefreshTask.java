/*
 * Runnable that calls ThumbExoPlayerView.captureThumbnail for one view inside the instrumentation
 * start and end hooks. It computes no timestamps; in this code, ThumbnailLoadTask is what fills
 * the view's list before posting the same call.
 */
package app.ui.thumbnail;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.ralsavex.view.ThumbExoPlayerView;

@NBSInstrumented
public final class ThumbnailRefreshTask implements Runnable {
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    public final ThumbExoPlayerView playerView;

    public ThumbnailRefreshTask(ThumbExoPlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public final void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        ThumbExoPlayerView.captureThumbnail(playerView);
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
