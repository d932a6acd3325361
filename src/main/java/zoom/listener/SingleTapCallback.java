/*
 * Receives a tap on a photo view as the view plus x and y floats.
 */
package zoom.listener;

import android.view.View;

public interface SingleTapCallback {
    public void onPhotoTap(View view, float x, float y);
}
