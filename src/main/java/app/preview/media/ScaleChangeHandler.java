/*
 * Implements AttacherObserver and keeps the pager adapter and one page's drawee view. It overrides
 * nothing, so an instance only carries those two references.
 */
package app.preview.media;

import com.ralsavex.base.preview.luxury.LuxuryLocalMediaPager;
import com.ralsavex.uilib.image.zoomable.subscale.ExcellentDraweeView;

import zoom.listener.AttacherObserver;

public class ScaleChangeHandler implements AttacherObserver {

    public final LuxuryLocalMediaPager.MediaPagerAdapterV2 adapter;

    public final ExcellentDraweeView imageView;

    public ScaleChangeHandler(LuxuryLocalMediaPager.MediaPagerAdapterV2 adapterV2, ExcellentDraweeView view) {
        this.adapter = adapterV2;
        this.imageView = view;
    }
}
