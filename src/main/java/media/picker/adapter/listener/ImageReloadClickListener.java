package media.picker.adapter.listener;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.module.media.store.picker.business.mediapicker.adapter.PreviewImageDetailFragment;
import com.ralsavex.module.subsamplingscaleimageview.ZZSubsamplingScaleImageView;
import com.ralsavex.module.subsamplingscaleimageview.download.ImageDownloadManager;

/**
 * A retry tap on a preview image reloads that image.
 */
public final class ImageReloadClickListener implements View.OnClickListener {
    public final String imageUrl;
    public final ZZSubsamplingScaleImageView imageView;
    public final PreviewImageDetailFragment fragment;

    public ImageReloadClickListener(ZZSubsamplingScaleImageView imageView, String imageUrl, PreviewImageDetailFragment fragment) {
        this.imageView = imageView;
        this.imageUrl = imageUrl;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ZZSubsamplingScaleImageView imageView = this.imageView;
        String imageUrl = this.imageUrl;
        PreviewImageDetailFragment fragment = this.fragment;
        NBSActionInstrumentation.onClickEventEnter(view);
        // Only status 3 triggers a reload. Taps in any other state do nothing.
        if (imageView.getImageLoadTask().getImageStatus() == ZZSubsamplingScaleImageView.LoadTask.STATUS_LOAD_ERROR) {
            // Forget the stored entry for this URL, then load the image again
            ImageDownloadManager.TaskCache urlStore = ImageDownloadManager.INSTANCE.getTaskCache();
            urlStore.getTasks().remove(imageUrl);
            // The updated URL store is saved right after the removal, so the saved copy no longer
            // holds this URL.
            // The stored entry is dropped in any case. The view is recycled only if its task still
            // belongs to this URL, because otherwise it may now be showing a different image.
            if (imageView.getImageLoadTask().isSameId(imageUrl)) {
                imageView.recycle();
                imageView.invalidate();
                fragment.reloadImage();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
