/*
 * Handles the confirm tap on the video clip screen. It checks the selected range, then runs a
 * compose job for that range on a background executor. It then shows a shadow, a clipping label
 * and a spinning progress circle. The job reports completion or failure through ClipTaskCallback,
 * which hides the loading state.
 */
package app.videoclip.listener;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.ralsavex.activity.VideoClipActivity;
import com.ralsavex.bean.ResolutionBean;
import com.ralsavex.video_clip.R;
import com.ralsavex.view.LoadCircleProgressView;

import app.util3.AppUtils;
import app.core.config.VideoClipConfig;
import app.video.compose.VideoComposeOptions;
import app.video.compose.VideoComposeTask;
import app.ui.thumbnail.ProgressAnimatorListener;

import java.util.concurrent.Executors;

// 裁剪确认
public final class ClipConfirmListener implements View.OnClickListener {

    public final VideoClipActivity activity;

    public ClipConfirmListener(VideoClipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // Rejects the range unless the duration is known, the range lies inside the video, and its
        // length is within the configured limits. For example, with a max of 60000 and a min of
        // 3000, start 10000 and end 80000 fail because 70000 is too long. End 12000 also fails,
        // because 2000 is too short.
        if (activity.videoDuration <= 0
                || activity.clipEnd > activity.videoDuration
                || activity.clipStart < 0
                || activity.clipEnd > activity.clipStart + VideoClipConfig.get().maxDuration
                || (float) activity.clipEnd < (float) activity.clipStart + VideoClipConfig.get().minDuration) {
            AppUtils.showToast(activity, "裁剪选择时间段不正确哟");
            return;
        }

        VideoComposeOptions task = new VideoComposeOptions(activity.mVideoPathInput, activity.mVideoPlayUrl);
        // Output is fixed at 8 fps and 540x960, whatever the source is.
        task.frameRate = 8;
        task.resolution = new ResolutionBean(540, 960);

        task.startMs = activity.clipStart;
        task.endMs = activity.clipEnd;
        task.listener = new ClipTaskCallback(activity);

        // A new single-thread executor is created only when the options have none.
        if (task.executor == null) {
            task.executor = Executors.newSingleThreadExecutor();
        }
        task.executor.execute(new VideoComposeTask(task));
        activity.startTime = System.currentTimeMillis();
        new StringBuilder("used-time: ").append(activity.startTime).toString();

        activity.findView(R.id.view_shadow).setVisibility(View.VISIBLE);
        ((TextView) activity.findView(R.id.tv_clipping)).setVisibility(View.VISIBLE);
        ((LoadCircleProgressView) activity.findView(R.id.pb_progress)).setVisibility(View.VISIBLE);

        // 启动加载圈的循环旋转动画
        LoadCircleProgressView progressView = (LoadCircleProgressView) activity.findView(R.id.pb_progress);
        // The animator is created once and kept on the view, so a second tap does not start
        // another one. It turns from the current start angle through a full 360 degrees every 800
        // ms and repeats without end.
        if (progressView.mProgressAnimator == null) {
            int startAngle = progressView.mStartAngle;
            progressView.mProgressAnimator = ValueAnimator.ofInt(startAngle, startAngle + 360);
            progressView.mProgressAnimator.setDuration(800L);
            progressView.mProgressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            progressView.mProgressAnimator.addUpdateListener(new ProgressAnimatorListener(progressView));
            progressView.mProgressAnimator.setRepeatCount(ValueAnimator.INFINITE);
            progressView.mProgressAnimator.start();
        }
    }
}
