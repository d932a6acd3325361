/*
 * A photo tap from the zoom layer is reported to the adapter's click listener as a click on this
 * page's drawee view. OutsideTapHandler does the same for view taps.
 */
package app.preview.media;

import android.view.View;

import com.ralsavex.base.preview.luxury.LuxuryLocalMediaPager;
import com.ralsavex.uilib.image.zoomable.subscale.ExcellentDraweeView;

import zoom.listener.SingleTapCallback;

public class PhotoTapHandler implements SingleTapCallback {

    public final LuxuryLocalMediaPager.MediaPagerAdapterV2 adapter;

    public final ExcellentDraweeView imageView;

    public PhotoTapHandler(LuxuryLocalMediaPager.MediaPagerAdapterV2 mediaPagerAdapterV2, ExcellentDraweeView excellentDraweeView) {
        this.adapter = mediaPagerAdapterV2;
        this.imageView = excellentDraweeView;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        // The listener is read at tap time; with none set, the tap does nothing.
        View.OnClickListener clickListener = this.adapter.clickListener;
        if (clickListener != null) {
            clickListener.onClick(this.imageView);
        }
    }
}
