/*
 * Long-press handler for a V2 media page that hands the page position to the pager's image
 * long-click listener through its onProgress method.
 */
package app.callback;

import android.view.View;

import com.ralsavex.base.preview.LocalMediaPagerV2;

public class PhotoLongPressListener implements View.OnLongClickListener {
    public final LocalMediaPagerV2.MediaPagerAdapterV2 pagerAdapter;
    public final int position;

    public PhotoLongPressListener(LocalMediaPagerV2.MediaPagerAdapterV2 pagerAdapter, int position) {

        this.pagerAdapter = pagerAdapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        if (pagerAdapter.pager.imageLongClickListener != null) {
            pagerAdapter.pager.imageLongClickListener.onProgress(this.position);
        }
        // Returning true consumes the long press even when no listener is set, so no ordinary
        // click follows it.
        return true;
    }
}
