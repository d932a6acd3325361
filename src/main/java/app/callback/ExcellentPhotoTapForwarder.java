/*
 * Forwards a view tap on a zoomable image in the V2 local media pager to the adapter's click
 * listener, and passes the image view, not the tapped view, as the clicked view.
 */
package app.callback;

import android.view.View;

import com.ralsavex.base.preview.LocalMediaPagerV2;
import com.ralsavex.uilib.image.zoomable.subscale.ExcellentDraweeView;

import zoom.listener.ViewTapCallback;

public class ExcellentPhotoTapForwarder implements ViewTapCallback {
    public final LocalMediaPagerV2.MediaPagerAdapterV2 pagerAdapter;
    public final ExcellentDraweeView imageView;

    public ExcellentPhotoTapForwarder(LocalMediaPagerV2.MediaPagerAdapterV2 pagerAdapter, ExcellentDraweeView imageView) {
        this.pagerAdapter = pagerAdapter;
        this.imageView = imageView;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        // The listener is read on every tap, so one set after construction still receives taps;
        // the x and y coordinates are dropped.
        if (pagerAdapter.clickListener != null) {
            pagerAdapter.clickListener.onClick(imageView);
        }
    }
}
