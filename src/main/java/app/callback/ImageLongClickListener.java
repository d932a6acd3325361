/*
 * Long-press handler for one page of an image pager. It keeps the adapter and the page position it
 * was built with, and on a long press it forwards that position to the pager's image long-click
 * listener when one is set.
 */
package app.callback;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ralsavex.base.preview.OriginalImagePager;

@NBSInstrumented
public class ImageLongClickListener implements View.OnLongClickListener {

    public final OriginalImagePager.MediaPagerAdapter adapter;
    public final int position;

    public ImageLongClickListener(OriginalImagePager.MediaPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        // The instrumentation enter and exit calls bracket the whole handler body, so any early
        // return added here must still reach the exit call.
        NBSActionInstrumentation.onLongClickEventEnter(v);
        int position = this.position;
        OriginalImagePager.MediaPagerAdapter adapter = this.adapter;
        if (adapter.pager.imageLongClickListener != null) {
            adapter.pager.imageLongClickListener.onProgress(position);
        }
        NBSActionInstrumentation.onLongClickEventExit();
        // Returning false leaves the long click unconsumed, so the view's own long-press handling
        // still runs after the listener.
        return false;
    }
}
