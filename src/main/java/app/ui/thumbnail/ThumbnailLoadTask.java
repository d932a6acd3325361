/*
 * Background runnable that plans thumbnail timestamps for a ThumbExoPlayerView. It reads the
 * video's duration, appends thumbnailCount timestamps spaced millisPerFrame apart and capped at
 * that duration to the view's mThumbnailMillSecList, then posts captureThumbnail to the view. A
 * missing video URL ends the run with a Kotlin uninitialized-property exception before any
 * timestamp is added.
 */
package app.ui.thumbnail;

import android.content.Context;
import android.media.MediaMetadataRetriever;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.ralsavex.view.ThumbExoPlayerView;

import app.util3.AppUtils;

import kotlin.jvm.internal.Intrinsics;

@NBSInstrumented
public final class ThumbnailLoadTask implements Runnable {
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    public final ThumbExoPlayerView playerView;
    public final int thumbnailCount;
    public final int millisPerFrame;

    public ThumbnailLoadTask(ThumbExoPlayerView playerView, int thumbnailCount, int millisPerFrame) {
        this.playerView = playerView;
        this.thumbnailCount = thumbnailCount;
        this.millisPerFrame = millisPerFrame;
    }

    @Override
    public final void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        Context context = playerView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        String videoUrl = playerView.getVideoUrl();
        if (videoUrl == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mMediaPath");
            throw null;
        }
        long duration = AppUtils.getMediaDuration(context, videoUrl);
        long millis = 0L;
        // A failure in setDataSource propagates out of run once the finally has released the
        // retriever, so no timestamps are added and nothing is posted.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            String path = playerView.getVideoUrl();
            if (path == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mMediaPath");
                throw null;
            }

            retriever.setDataSource(path);
        } finally {
            try {
                // Errors from release are swallowed so they cannot replace an exception already
                // thrown by setDataSource.
                retriever.release();
            } catch (Exception ignored) {
            }
        }

        // Example: count 4, step 1000 ms and duration 2500 give 0, 1000, 2000 and 2500. The clamp
        // runs before each add, so every later entry repeats the duration. Entries are appended to
        // whatever the list already holds.
        for (int i = 0, until = thumbnailCount; i < until; ++i) {
            if (millis > duration) {
                millis = duration;
            }

            playerView.mThumbnailMillSecList.add(millis);
            millis += millisPerFrame;
        }
        // View.post queues the capture on the UI thread, where it runs after the list is filled.
        playerView.post(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public final void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                ThumbExoPlayerView.captureThumbnail(playerView);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
