/*
 * Receives a view's current scroll offsets from the swipe handler and its animators.
 */
package app.swipe.api;

import android.view.View;

public interface ScrollListener {
    void onScroll(View target, int scrollX, int scrollY);
}
