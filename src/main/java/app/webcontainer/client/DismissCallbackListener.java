/*
 * Adapts a Kotlin no-argument function into a dialog dismiss listener, so dismissing any
 * DialogInterface it is set on runs that function.
 */
package app.webcontainer.client;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

public final class DismissCallbackListener implements DialogInterface.OnDismissListener {

    public final Function0 callback;

    public DismissCallbackListener(Function0 callback) {
        this.callback = callback;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // A null callback turns dismissal into a no-op instead of throwing.
        if (callback != null) {
            callback.invoke();
        }
    }
}
