package app.rx.adapter;

import java.io.File;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

// Forwards the callback argument to the wrapped function and returns its File result.
public final class FileFuncAlt implements rx.functions.Func1 {
    public final Function1 function;

    public FileFuncAlt(Function1 function) {
        this.function = function;
    }

    @Override
    public final Object call(Object o) {
        Function1 function1 = this.function;
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        // The cast fails with ClassCastException if the function returns anything but a File or
        // null.
        return (File) function1.invoke(o);
    }
}
