/*
 * Turns a progress callback's events for an original-picture fetch into Runnables posted to the
 * button label, so the view changes run on the main thread. Progress shows a percentage and
 * failure restores the button. Success shows the completed text, then fades the label out.
 */
package app.preview.media;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.imagepipeline.request.ImageRequest;
import com.ralsavex.base.preview.luxury.LuxuryLocalMediaPager;
import com.ralsavex.uilib.image.zoomable.subscale.ExcellentDraweeView;
import com.ralsavex.uilib.vo.MediaVo;

import app.image.listener.ProgressCallback;

public class ImageLoadListener implements ProgressCallback {

    public final TextView textView;

    public final MediaVo mediaVo;

    public final String originPicUrl;

    public final ExcellentDraweeView imageView;

    public ImageLoadListener(LuxuryLocalMediaPager.MediaPagerAdapterV2 adapterV2, TextView btn, MediaVo mediaVo, String originPicUrl, ExcellentDraweeView imageView) {
        this.textView = btn;
        this.mediaVo = mediaVo;
        this.originPicUrl = originPicUrl;
        this.imageView = imageView;
    }

    @Override
    public void onRequestFailure(ImageRequest imageRequest, String requestId, Throwable throwable, boolean isPrefetch) {
        TextView textView = this.textView;
        textView.post(new ShowOriginalButtonRunnable(textView));
    }

    @Override
    public void onProgress(Float progress) {
        // A progress of exactly 1.0 posts nothing, so no "100%" text is queued; the success path
        // sets the final label.
        if (progress.floatValue() == 1.0f) {
            return;
        }
        TextView textView = this.textView;
        // Each progress value gets its own Runnable, and posts run in order, so the label ends on
        // the latest value posted.
        textView.post(new ProgressTextRunnable(textView, progress));
    }

    @Override
    public void onRequestSuccess(@Nullable ImageRequest imageRequest, @Nullable String requestId, boolean cached) {
        TextView textView = this.textView;
        textView.post(new DownloadCompleteRunnable(textView, this.mediaVo, this.originPicUrl, this.imageView));
        // The fade is posted 2000 ms after the completion text, so that text shows for about two
        // seconds first.
        textView.postDelayed(new FadeOutRunnable(textView), 2000L);
    }
}
