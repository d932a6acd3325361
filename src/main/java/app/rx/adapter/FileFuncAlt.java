package app.rx.adapter;

import java.io.File;

import m.k.a.l_2;
import m.k.b.h_2;

// Forwards the callback argument to the wrapped function and returns its File result.
public final class FileFuncAlt implements t.i.f_2 {
    public final l_2 function;

    public FileFuncAlt(l_2 function) {
        this.function = function;
    }

    @Override
    public final Object call(Object o) {
        l_2 function1 = this.function;
        h_2.g(function1, "$tmp0");
        // The cast fails with ClassCastException if the function returns anything but a File or
        // null.
        return (File) function1.invoke(o);
    }
}
