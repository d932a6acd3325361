/*
 * Callback that reports a child view together with an offset and a position.
 */
package app.page.listener;

import android.view.View;

public interface ViewPositionListener {
    void onPositionChanged(View child, int offset, int position);

}
