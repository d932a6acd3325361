/*
 * Receives the outcome of the compose job for the clip screen. It switches to the UI thread to
 * hide loading, then either delivers the result and closes the screen or shows a failure toast.
 */
package app.videoclip.listener;

import com.ralsavex.activity.VideoClipActivity;

import app.util3.AppUtils;
import app.core.callback.VideoClipResultListener;
import app.core.config.VideoClipConfig;
import app.video.compose.VideoComposeOptions;

import org.jetbrains.annotations.NotNull;

/**
 * 视频截取任务监听
 */
public final class ClipTaskCallback implements VideoComposeOptions.ComposeListener {

    public final VideoClipActivity activity;

    public ClipTaskCallback(VideoClipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
        activity.runOnUiThread(() -> {
            VideoClipResultListener resultListener = VideoClipConfig.get().resultListener;
            // The result listener is optional, and the screen closes even when none is set.
            if (resultListener != null) {
                resultListener.onResult(activity.mVideoPlayUrl);
            }
            VideoClipActivity.hideLoading(activity);
            activity.finish();
        });
    }

    /**
     * Progress updates are ignored, and the spinner just keeps looping.
     */
    @Override
    public void onProgress(double progress) {
    }

    @Override
    public void onError(@NotNull Exception exception) {
        activity.runOnUiThread(() -> {
            // The screen stays open after a failure, so the user can go back or try again.
            VideoClipActivity.hideLoading(activity);
            AppUtils.showToast(activity, "裁剪失败，请退出重试~");
        });
    }
}
