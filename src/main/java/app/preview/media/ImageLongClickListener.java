/*
 * A long press on a pager page reaches the pager's stored callback, which gets the page index
 * through its onProgress method.
 */
package app.preview.media;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ralsavex.base.preview.luxury.LuxuryLocalMediaPager;

import app.image.fresco.ProgressCallback;

/**
 * Forwards a long press to the long-click listener on adapter.pager, with the page position fixed
 * at construction.
 */
@NBSInstrumented
public class ImageLongClickListener implements View.OnLongClickListener {

    public final LuxuryLocalMediaPager.MediaPagerAdapterV2 adapter;

    public final int position;

    public ImageLongClickListener(LuxuryLocalMediaPager.MediaPagerAdapterV2 adapterV2, int position) {
        this.adapter = adapterV2;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        NBSActionInstrumentation.onLongClickEventEnter(v);
        // The callback is read from the pager on each press, so one set after this listener was
        // built still gets the event. A null callback makes the press do nothing.
        ProgressCallback imageLongClickListener = this.adapter.pager.imageLongClickListener;
        if (imageLongClickListener != null) {
            imageLongClickListener.onProgress(this.position);
        }
        NBSActionInstrumentation.onLongClickEventExit();
        // Returns true whether or not a callback was found, so the press is always consumed.
        return true;
    }
}
