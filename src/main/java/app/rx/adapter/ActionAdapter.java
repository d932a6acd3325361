/*
 * Lets a Kotlin Function1 be passed where RxJava expects an Action1. Each item is handed to the
 * function and its return value is dropped. A null function throws NullPointerException first.
 */
package app.rx.adapter;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

// Forwards the callback argument to the wrapped function.
public final class ActionAdapter implements rx.functions.Action1 {
    public final Function1 function;

    public ActionAdapter(Function1 function) {
        this.function = function;
    }

    @Override
    public final void call(Object o) {
        Function1 function1 = this.function;
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        function1.invoke(o);
    }
}
