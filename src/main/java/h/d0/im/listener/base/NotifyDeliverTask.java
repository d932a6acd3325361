/*
 * Runnable that hands one key and value to a KeyedValueSink; UniversalNotifyListener builds it and
 * posts it to the main thread so the put happens there.
 */
package h.d0.im.listener.base;

import com.ralsavex.im.sdk.core.notify.universalnotify.UniversalNotifyManager;

import kotlin.ResultKt;

import kotlin.jvm.internal.Intrinsics;

public final class NotifyDeliverTask implements Runnable {
    public final UniversalNotifyManager manager;
    public final KeyedValueSink callback;
    public final String key;
    public final Object value;

    public NotifyDeliverTask(UniversalNotifyManager universalNotifyManager, KeyedValueSink sink, String key, Object value) {
        this.manager = universalNotifyManager;
        this.callback = sink;
        this.key = key;
        this.value = value;
    }

    @Override
    public final void run() {
        UniversalNotifyManager universalNotifyManager = this.manager;
        KeyedValueSink sink = this.callback;
        String key = this.key;
        Object value = this.value;
        // A null manager or sink throws here, before the try, so that failure leaves run; the
        // manager is only null-checked and not otherwise used.
        Intrinsics.checkNotNullParameter(universalNotifyManager, "this$0");
        Intrinsics.checkNotNullParameter(sink, "$it");
        // Any Throwable from the value check or from put is caught, so a failing sink does not
        // propagate out of run.
        try {
            Intrinsics.checkNotNullExpressionValue(value, "o");
            sink.put(key, value);
        } catch (Throwable th) {
            ResultKt.createFailure(th);
        }
    }
}
