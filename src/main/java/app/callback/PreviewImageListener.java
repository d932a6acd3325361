/*
 * Fresco controller listener for one zoomable page of the media pager. Progress callbacks go to
 * the wheel through ProgressWheelDrawable; this listener hides the wheel once the final image is
 * set or a load fails. A successful image turns on the view's drawee matrix and passes its decoded
 * width and height to the view, while a failure turns the matrix off. The caption text is shown
 * only after the final image arrives with known image info. The adapter argument is not stored.
 */
package app.callback;

import android.graphics.drawable.Animatable;
import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.ralsavex.base.preview.LocalMediaPagerV2;
import com.ralsavex.uilib.common.ProgressWheel;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.image.zoomable.subscale.ExcellentDraweeView;

public class PreviewImageListener extends BaseControllerListener {
    public final ProgressWheel progressWheel;
    public final ZZTextView textView;
    public final ExcellentDraweeView imageView;
    public final String text;

    public PreviewImageListener(LocalMediaPagerV2.MediaPagerAdapterV2 mediaPagerAdapterV2, ProgressWheel progressWheel, ExcellentDraweeView imageView, String text, ZZTextView zzTextView) {
        this.progressWheel = progressWheel;
        this.imageView = imageView;
        this.text = text;
        textView = zzTextView;
    }

    @Override
    public void onSubmit(String id, Object callerContext) {
        super.onSubmit(id, callerContext);
    }

    @Override
    public void onFinalImageSet(String id,
                                @Nullable Object imageInfo,
                                @Nullable Animatable animatable) {
        // The cast lets a null pass through but throws ClassCastException for any other
        // non-ImageInfo object.
        ImageInfo iInfo = (ImageInfo) imageInfo;
        super.onFinalImageSet(id, iInfo, animatable);
        progressWheel.setVisibility(View.GONE);
        imageView.setEnableDraweeMatrix(true);
        // Without image info the size is not updated and the caption stays hidden, even though
        // zoom was already enabled above.
        if (iInfo != null) {
            imageView.updateImageSize(iInfo.getWidth(), iInfo.getHeight());
            if (text != null) {
                textView.setText(text);
                textView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onIntermediateImageSet(String id, @Nullable Object imageInfo) {
        ImageInfo iInfo = (ImageInfo) imageInfo;
        super.onIntermediateImageSet(id, iInfo);
        // Unlike the final-image case, the progress wheel is left visible here because the full
        // image is still loading.
        imageView.setEnableDraweeMatrix(true);
        if (iInfo != null) {
            imageView.updateImageSize(iInfo.getWidth(), iInfo.getHeight());
        }
    }

    @Override
    public void onIntermediateImageFailed(String id, Throwable throwable) {
        super.onIntermediateImageFailed(id, throwable);
        progressWheel.setVisibility(View.GONE);
        // Hides the wheel and disables zoom even though the final image may still arrive later and
        // turn zoom back on.
        imageView.setEnableDraweeMatrix(false);
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        super.onFailure(id, throwable);
        progressWheel.setVisibility(View.GONE);
        imageView.setEnableDraweeMatrix(false);
    }

    @Override
    public void onRelease(String id) {
        super.onRelease(id);
    }
}
