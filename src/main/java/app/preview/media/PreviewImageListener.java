/*
 * Fresco controller listener for one preview page. It hides the loading wheel once an image
 * arrives or fails, toggles the drawee matrix on ExcellentDraweeView, and passes each image's size
 * to that view. On the final image it also shows the caption, if there is one, and positions
 * infoView vertically from the image's height when the image is scaled to screen width.
 */
package app.preview.media;

import android.graphics.drawable.Animatable;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.ralsavex.base.preview.luxury.LuxuryLocalMediaPager;
import com.ralsavex.uilib.common.ProgressWheel;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.image.zoomable.subscale.ExcellentDraweeView;

import app.base.device.Registry;
import app.core.impl.ServiceRegistry;

public class PreviewImageListener extends BaseControllerListener {
    public final LuxuryLocalMediaPager.MediaPagerAdapterV2 adapter;
    public final ProgressWheel progressWheel;
    public final ExcellentDraweeView imageView;
    public final String caption;
    public final ZZTextView captionView;
    public final ZZTextView infoView;

    public PreviewImageListener(LuxuryLocalMediaPager.MediaPagerAdapterV2 adapter, ProgressWheel progressWheel,
                                ExcellentDraweeView imageView, String caption, ZZTextView captionView, ZZTextView infoView) {
        this.adapter = adapter;
        this.progressWheel = progressWheel;
        this.imageView = imageView;
        this.caption = caption;
        this.captionView = captionView;
        this.infoView = infoView;
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        super.onFailure(id, throwable);
        // Any failure hides the wheel and turns the drawee matrix off; only an image that is set
        // turns the matrix back on.
        progressWheel.setVisibility(View.GONE);
        imageView.setEnableDraweeMatrix(false);
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo,
                                Animatable anim) {
        ImageInfo imageInfoResult = (ImageInfo) imageInfo;
        super.onFinalImageSet(id, imageInfo, anim);
        progressWheel.setVisibility(View.GONE);
        imageView.setEnableDraweeMatrix(true);
        if (imageInfoResult != null) {
            imageView.updateImageSize(imageInfoResult.getWidth(), imageInfoResult.getHeight());
            if (caption != null) {
                captionView.setText(caption);
                captionView.setVisibility(View.VISIBLE);
            }
            int screenHeight = adapter.pager.screenHeight;
            int screenWidth = adapter.pager.screenWidth;

            // Image height after scaling to screen width; e.g. a 1000x500 image on a
            // 1080-pixel-wide screen gives 500*1080/1000 = 540.
            int scaledHeight = (int) (imageInfoResult.getHeight() * screenWidth * 1.0F / imageInfoResult.getWidth());
            // Half the space left below a 90dp reserve, plus 55dp, since a negative dp value is
            // subtracted; e.g. at 3 px per dp on a 1920-pixel screen, (1920 - 270 - 540) / 2 + 165
            // = 720.
            int bottomMargin = (screenHeight - Registry.densityUtil.dpToPx(90.0F) - scaledHeight) / 2 - Registry.densityUtil.dpToPx(-55.0F);
            // A margin that is too small, such as when a tall image fills the screen, falls back
            // to a fixed 157dp.
            if (bottomMargin < ServiceRegistry.getNumberConverter().dpToPx(36.0F)) {
                bottomMargin = ServiceRegistry.getNumberConverter().dpToPx(157.0F);
            }
            // Assumes infoView sits in a RelativeLayout; requestLayout is needed for the new
            // margin to take effect.
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) infoView.getLayoutParams();
            param.bottomMargin = bottomMargin;
            infoView.requestLayout();
        }
    }

    @Override
    public void onIntermediateImageFailed(String id, Throwable throwable) {
        super.onIntermediateImageFailed(id, throwable);
        progressWheel.setVisibility(View.GONE);
        imageView.setEnableDraweeMatrix(false);
    }

    @Override
    public void onIntermediateImageSet(String id, Object imageInfo) {
        ImageInfo imageInfoResult = (ImageInfo) imageInfo;
        super.onIntermediateImageSet(id, imageInfoResult);
        imageView.setEnableDraweeMatrix(true);
        // Intermediate images only resize the view; the caption and the info placement wait for
        // the final image.
        if (imageInfoResult != null) {
            imageView.updateImageSize(imageInfoResult.getWidth(), imageInfoResult.getHeight());
        }
    }

    @Override
    public void onRelease(String id) {
        super.onRelease(id);
    }

    @Override
    public void onSubmit(String id, Object callerContext) {
        super.onSubmit(id, callerContext);
    }
}
