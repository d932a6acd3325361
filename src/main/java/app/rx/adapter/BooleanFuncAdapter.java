package app.rx.adapter;

import m.k.a.l_2;
import m.k.b.h_2;

// Forwards the callback argument to the wrapped function and returns its Boolean result.
public final class BooleanFuncAdapter implements t.i.f_2 {
    public final l_2 function;

    public BooleanFuncAdapter(l_2 function) {
        this.function = function;
    }

    @Override
    public final Object call(Object o) {
        l_2 function1 = this.function;
        h_2.g(function1, "$tmp0");
        // The cast fails with ClassCastException if the function returns anything but a Boolean or
        // null.
        return (Boolean) function1.invoke(o);
    }
}
