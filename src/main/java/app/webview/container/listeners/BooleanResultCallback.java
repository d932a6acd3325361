/*
 * Result callback that expects a Boolean, throws on a null result, then calls
 * AppUtils.isAvailable; the Boolean's value does not change what runs.
 */
package app.webview.container.listeners;

import app.offline.callback.ResultCallback;
import app.util3.AppUtils;
import kotlin.jvm.internal.Intrinsics;

public final class BooleanResultCallback implements ResultCallback {

    public static final BooleanResultCallback INSTANCE = new BooleanResultCallback();
    @Override
    public final void onResult(Object object) {
        Boolean result = (Boolean) object;
        Intrinsics.checkNotNullExpressionValue(result, "result");
        result.booleanValue();
        AppUtils.isAvailable();
    }
}
