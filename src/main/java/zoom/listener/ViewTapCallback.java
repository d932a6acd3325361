/*
 * Receives a tap on a view; TapGestureListener passes the raw touch position in view pixels.
 */
package zoom.listener;

import android.view.View;

public interface ViewTapCallback {
    public void onViewTap(View view, float x, float y);
}
