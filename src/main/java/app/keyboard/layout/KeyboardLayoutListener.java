/*
 * Every piece of state this listener uses lives on its owner: the first child, its layout params,
 * the shared Rect and the last recorded bottom edge. The listener only reads and updates those
 * values on each global layout pass.
 */
package app.keyboard.layout;

import android.view.View;
import android.view.ViewTreeObserver;

import kotlin.jvm.internal.Intrinsics;

// Resizes the content view to the visible display frame whenever its bottom edge changes.
public final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final AndroidBug5497Workaround owner;

    public KeyboardLayoutListener(AndroidBug5497Workaround androidBug5497Workaround) {
        this.owner = androidBug5497Workaround;
    }

    @Override
    public final void onGlobalLayout() {
        AndroidBug5497Workaround androidBug5497Workaround = this.owner;
        Intrinsics.checkNotNullParameter(androidBug5497Workaround, "this$0");
        View view = androidBug5497Workaround.getFirstChild();
        if (view != null && androidBug5497Workaround.getFrameLayoutParams() != null) {
            view.getWindowVisibleDisplayFrame(androidBug5497Workaround.getRect());
            int visibleBottom = androidBug5497Workaround.getRect().bottom;
            // This check stops a layout loop: requestLayout causes another global layout, and that
            // pass then sees the same bottom and does nothing. For example, if the bottom drops
            // from 2200 to 1400, the height is set to 1400 once.
            if (visibleBottom != androidBug5497Workaround.getUsableHeightPrevious()) {
                androidBug5497Workaround.setUsableHeightPrevious(visibleBottom);
                androidBug5497Workaround.getFrameLayoutParams().height = visibleBottom;
                androidBug5497Workaround.getFirstChild().requestLayout();
            }
        }
    }
}
