/*
 * Value callback that casts the received value to String and otherwise ignores it; a non-String
 * value throws ClassCastException.
 */
package app.webview.container.listeners;

import android.webkit.ValueCallback;

public final class EmptyStringValueCallback implements ValueCallback {

    public static final EmptyStringValueCallback INSTANCE = new EmptyStringValueCallback();
    @Override
    public final void onReceiveValue(Object object) {
        String value = (String) object;
    }
}
