/*
 * Callback receiving the view that was clicked.
 */
package app.ptr;

import android.view.View;

public interface ViewClickCallback {
    void onViewClick(View v);
}
