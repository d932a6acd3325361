/*
 * Download listener that shows original image progress in one of two places. While the
 * BigImageView is shown, the percentage goes to a progress text; otherwise it drives a progress
 * wheel. On finish the text reads 已完成 and fades out after a delay, or the wheel is hidden. Cache,
 * file, error and start callbacks only write warning logs.
 */
package app.callback;

import android.animation.ObjectAnimator;
import android.view.View;

import app.image.fresco.viewer.download.ImageDownloader.DownloadListener2;
import app.util3.AppUtils;
import com.ralsavex.base.preview.OriginalImagePager;
import com.ralsavex.uilib.common.ProgressTextView;
import com.ralsavex.uilib.common.ProgressWheel;
import com.ralsavex.uilib.image.originalimageview.bigimageviewer.view.BigImageView;

import java.io.File;

public class OriginalImageProgressListener implements DownloadListener2 {
    public final ProgressWheel progressWheel;
    public final ProgressTextView progressText;
    public final BigImageView bigImageView;
    public final OriginalImagePager.MediaPagerAdapter pagerAdapter;

    public OriginalImageProgressListener(OriginalImagePager.MediaPagerAdapter pagerAdapter,
                                         BigImageView bigImageView, ProgressTextView progressText, ProgressWheel progressWheel) {
        this.pagerAdapter = pagerAdapter;
        this.bigImageView = bigImageView;
        this.progressText = progressText;
        this.progressWheel = progressWheel;
    }

    @Override
    public void onProgress(int progress) {
        AppUtils.logWarn("dev: onProgress: " + progress);
        // Example: progress 50 with the image not shown sets the wheel to 180, because 100% maps
        // to 360 through the 3.6 factor; with the image shown only the text changes, to 50%.
        if (bigImageView != null && bigImageView.isShown()) {
            this.progressText.setText(progress + "%");
        } else {
            this.progressWheel.setProgress((int) (progress * 3.6f));
            progressWheel.setText("" + progress + "%");
        }
    }

    @Override
    public void onFileReady(File imagePath) {
        AppUtils.logWarn("dev: onSuccess() called with: image = [" + imagePath + "]");
    }

    @Override
    public void onCacheHit(File file) {
        AppUtils.logWarn("dev: onCacheHit: ");
    }

    @Override
    public void onDownloaded(File file) {
        AppUtils.logWarn("dev: onCacheMiss: ");
    }

    @Override
    public void onError(Exception error) {
        AppUtils.logWarn("dev: onFail() called with: error = [" + error + "]");
    }

    @Override
    public void onFinish() {
        AppUtils.logWarn("dev: onFinish: ");
        // The same isShown test picks which indicator to finish, so it matches the one onProgress
        // updated only if visibility did not change during the download.
        if (bigImageView != null && bigImageView.isShown()) {
            this.progressText.setText("已完成");
            // 延时淡出进度文字
            ObjectAnimator animator = ObjectAnimator.ofFloat(progressText, "alpha", 1.0f, 0.0f).setDuration(500L);
            animator.addListener(new ProgressTextFadeOutListener(pagerAdapter, progressText));
            animator.setStartDelay(2500);
            animator.start();
        } else {
            this.progressWheel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        AppUtils.logWarn("dev: onStart: ");
    }
}
