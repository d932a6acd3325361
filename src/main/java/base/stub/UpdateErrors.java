package base.stub;

import com.ralsavex.module.renew.entity.UpdateError;

import app.platform.module.renew.UpdateNotifier;
import base.stub.listener.UpdateErrorListener;

/**
 * Reports an update error to the SDK's error listener and to UpdateNotifier's callback.
 */
public final class UpdateErrors {
    static UpdateErrorListener listener;

    private UpdateErrors() {
    }

    public static void reportError(int code) {
        reportError(code, null);
    }

    public static void reportError(int code, String detail) {
        UpdateError error = new UpdateError(code, detail);
        if (listener != null) {
            listener.onError(error);
        }
        UpdateNotifier.getInstance().callback.onNotify(error);
    }
}
