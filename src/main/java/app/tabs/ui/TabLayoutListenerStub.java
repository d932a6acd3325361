/*
 * Global layout listener that does nothing on each layout pass.
 */
package app.tabs.ui;

import android.view.ViewTreeObserver;

public class TabLayoutListenerStub implements ViewTreeObserver.OnGlobalLayoutListener {

    @Override
    public void onGlobalLayout() {
    }
}
