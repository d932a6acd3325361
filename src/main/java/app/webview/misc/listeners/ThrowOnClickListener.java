/*
 * Click listener that rethrows a stored throwable when any dialog button is pressed, so an error
 * captured earlier surfaces on the click thread. Checked exceptions pass through as they are,
 * because the generic cast inside rethrowUnchecked is not checked at run time.
 */
package app.webview.misc.listeners;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

public final class ThrowOnClickListener implements DialogInterface.OnClickListener {

    public final Throwable throwable;

    public ThrowOnClickListener(Throwable throwable) {
        this.throwable = throwable;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Throwable $throwable = this.throwable;
        Intrinsics.checkNotNullParameter($throwable, "$throwable");
        // The throw keyword only satisfies the compiler; rethrowUnchecked itself always throws
        // before returning.
        throw ThrowOnClickListener.<RuntimeException>rethrowUnchecked($throwable);
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
