package app.rx.adapter;

import m.k.a.l_2;
import m.k.b.h_2;

// Forwards the callback argument to the wrapped function.
public final class ActionAdapter implements t.i.b {
    public final l_2 function;

    public ActionAdapter(l_2 function) {
        this.function = function;
    }

    @Override
    public final void call(Object o) {
        l_2 function1 = this.function;
        h_2.g(function1, "$tmp0");
        // The function's return value is discarded.
        function1.invoke(o);
    }
}
