/*
 * Adapts a Kotlin Function0 to Runnable so that it can be handed to a Thread; run throws if action
 * is null.
 */
package app.usb;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

public final class FunctionRunnable implements Runnable {
    public final Function0 action;

    @Override
    public final void run() {
        Intrinsics.checkNotNullParameter(action, "$run");
        action.invoke();
    }

    public FunctionRunnable(Function0 action) {
        this.action = action;
    }
}
