/*
 * Runnable that, when run, copies a view's current width and height into the shared
 * KitGlobals.screenSize; both read as 0 if the view has not been laid out yet.
 */
package app.kit.view;

import android.view.View;

import app.welsatix.entry.KitGlobals;

public final class ViewSizeReporter implements Runnable {
    public final View view;

    @Override
    public final void run() {
        View it = this.view;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "$it");
        KitGlobals.screenSize.set(it.getWidth(), it.getHeight());
    }

    public ViewSizeReporter(View view) {
        this.view = view;
    }
}
