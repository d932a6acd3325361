/*
 * Sizes the clip strip once the container has been laid out, since the work needs real view
 * widths. It takes the container, handle widths and VideoClipConfig and sets the item width, strip
 * width, minimum selection width and maximum clip duration. Then it refreshes the frames and
 * progress bar, tells the activity, and unregisters itself.
 */
package app.videoclip.listener;

import android.view.View;
import android.view.ViewTreeObserver;

import com.ralsavex.activity.VideoClipActivity;
import com.ralsavex.video_clip.R;
import com.ralsavex.view.ClipContainerView;

import app.core.config.VideoClipConfig;

public final class ClipLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final VideoClipActivity activity;

    public ClipLayoutListener(VideoClipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        ClipContainerView clipContainer = (ClipContainerView) activity.findView(R.id.clipContainer);
        long videoDuration = activity.videoDuration;
        int size = ((ClipContainerView) activity.findView(R.id.clipContainer)).getMList().size();

        // 按视频时长和帧列表初始化裁剪区域
        clipContainer.setVideoLength((int) videoDuration);
        clipContainer.mPlayProgressBar.setVisibility(View.VISIBLE);
        // Positions are set up only while the start is still 0, so an existing selection is kept.
        if (clipContainer.mStartPosition == 0.0F) {
            clipContainer.initPosition();
        }
        int frameAreaWidth = clipContainer.getWidth() - clipContainer.mLeftFrameBar.getWidth()
                - clipContainer.mRightFrameBar.getWidth();
        clipContainer.mFrameAreaWidth = frameAreaWidth;
        // The frame area is the width minus both handles. For example, 900 px across 10 items
        // gives 90 px per item, and 25 frames give a 2250 px strip.
        clipContainer.mItemWidth = (int) (clipContainer.mFrameAreaWidth * 1.0F / clipContainer.mItemCount);
        clipContainer.mTotalWidth = size * clipContainer.mItemWidth;

        long maxClipDuration = Math.min((long) VideoClipConfig.get().maxDuration, videoDuration);
        float areaWidth = clipContainer.mFrameAreaWidth;
        // The minimum width scales the min duration over the shorter of the max duration and the
        // video length. For example, 3000 of 30000 over 900 px gives 90 px.
        clipContainer.mMinClipWidth = VideoClipConfig.get().minDuration * 1.0F / maxClipDuration * areaWidth;

        float maxDuration = videoDuration;
        if (maxDuration > VideoClipConfig.get().maxDuration) {
            maxDuration = VideoClipConfig.get().maxDuration;
        }
        clipContainer.mMaxClipDuration = maxDuration;

        clipContainer.mAdapter.notifyDataSetChanged();
        View progressBar = clipContainer.mPlayProgressBar;
        clipContainer.moveProgressBar(progressBar, progressBar.getTranslationX());
        clipContainer.invalidate();

        // Global layout fires on every layout pass, so without this removal the setup would run
        // again each time.
        activity.onLayoutReady();
        ((ClipContainerView) activity.findView(R.id.clipContainer)).getViewTreeObserver()
                .removeOnGlobalLayoutListener(this);
    }
}
