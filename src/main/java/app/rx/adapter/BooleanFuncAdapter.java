package app.rx.adapter;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

// Forwards the callback argument to the wrapped function and returns its Boolean result.
public final class BooleanFuncAdapter implements rx.functions.Func1 {
    public final Function1 function;

    public BooleanFuncAdapter(Function1 function) {
        this.function = function;
    }

    @Override
    public final Object call(Object o) {
        Function1 function1 = this.function;
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        // The cast fails with ClassCastException if the function returns anything but a Boolean or
        // null.
        return (Boolean) function1.invoke(o);
    }
}
