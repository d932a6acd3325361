/*
 * Forwards the single photo-tap callback of a zoomable image in the V2 local media pager to the
 * adapter's click listener, with the image view standing in as the clicked view.
 */
package app.callback;

import android.view.View;

import com.ralsavex.base.preview.LocalMediaPagerV2;
import com.ralsavex.uilib.image.zoomable.subscale.ExcellentDraweeView;

import zoom.listener.SingleTapCallback;

public class ExcellentPhotoTapListener implements SingleTapCallback {
    public final LocalMediaPagerV2.MediaPagerAdapterV2 pagerAdapter;
    public final ExcellentDraweeView imageView;

    public ExcellentPhotoTapListener(LocalMediaPagerV2.MediaPagerAdapterV2 pagerAdapter, ExcellentDraweeView imageView) {
        this.pagerAdapter = pagerAdapter;
        this.imageView = imageView;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        // With no click listener on the adapter the tap is ignored; the tap position is never
        // used.
        if (pagerAdapter.clickListener != null) {
            pagerAdapter.clickListener.onClick(imageView);
        }
    }
}
