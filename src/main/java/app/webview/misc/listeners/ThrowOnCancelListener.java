/*
 * Cancel listener that rethrows a stored throwable when the dialog is cancelled, so an error
 * captured earlier surfaces on the thread delivering the cancel event. Checked exceptions pass
 * through as they are, because the generic cast inside rethrowUnchecked is not checked at run
 * time.
 */
package app.webview.misc.listeners;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

public final class ThrowOnCancelListener implements DialogInterface.OnCancelListener {

    public final Throwable throwable;

    public ThrowOnCancelListener(Throwable throwable) {
        this.throwable = throwable;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        Throwable $throwable = this.throwable;
        Intrinsics.checkNotNullParameter($throwable, "$throwable");
        // The throw keyword only satisfies the compiler; rethrowUnchecked itself always throws
        // before returning.
        throw ThrowOnCancelListener.<RuntimeException>rethrowUnchecked($throwable);
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
