/*
 * Result callback that posts a NotifyDeliverTask to the main thread for each non-null result,
 * carrying the stored manager, sink and key.
 */
package h.d0.im.listener.base;

import com.ralsavex.im.sdk.core.notify.universalnotify.UniversalNotifyManager;

import im.support.ThreadDispatcher;
import app.service.api.ResultCallback;

import kotlin.jvm.internal.Intrinsics;

/**
 * 通用通知监听器
 *
 */
public final class UniversalNotifyListener implements ResultCallback<Object> {
    public final UniversalNotifyManager manager;
    public final KeyedValueSink callback;
    public final String key;

    public UniversalNotifyListener(UniversalNotifyManager manager, KeyedValueSink callback, String key) {
        this.manager = manager;
        this.callback = callback;
        this.key = key;
    }

    @Override
    public final void onResult(Object value) {
        UniversalNotifyManager universalNotifyManager = this.manager;
        KeyedValueSink sink = this.callback;
        String key = this.key;
        Intrinsics.checkNotNullParameter(universalNotifyManager, "this$0");
        Intrinsics.checkNotNullParameter(sink, "$it");
        // Null results are dropped. The put then runs later on the main thread, not on the thread
        // that delivered the result.
        if (value != null) {
            ThreadDispatcher.getInstance().postToMainThread(new NotifyDeliverTask(universalNotifyManager, sink, key, value));
        }
    }
}
