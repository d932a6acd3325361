package app.webview.container.listeners;

import android.webkit.ValueCallback;

import com.ralsavex.module.webview.container.widget.WebContainerLayout;

/**
 * Stateless string ValueCallback shared via INSTANCE; a non-String value would fail the cast.
 */
public final class EmptyStringValueCallbackAlt implements ValueCallback {

    public static final EmptyStringValueCallbackAlt INSTANCE = new EmptyStringValueCallbackAlt();

    @Override
    public final void onReceiveValue(Object object) {
        String string = (String) object;
        // Triggers WebContainerLayout's static initialization.
        int marker = WebContainerLayout.ZERO_INT;
    }
}
