/*
 * Value callback that casts the received value to String and otherwise ignores it; a value of any
 * other type throws ClassCastException.
 */
package app.webview.container.listeners;

import android.webkit.ValueCallback;

public final class EmptyStringValueCallbackAlt implements ValueCallback {

    public static final EmptyStringValueCallbackAlt INSTANCE = new EmptyStringValueCallbackAlt();

    @Override
    public final void onReceiveValue(Object object) {
        String string = (String) object;
    }
}
