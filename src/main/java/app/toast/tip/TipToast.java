package app.toast.tip;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.welbelix.supermancall.core.App;

import app.toast.ToastStyle;

/** A short tip shown as a toast; made on any thread, shown on the main thread. */
public final class TipToast {
    public final CharSequence text;
    public final ToastStyle style;

    private TipToast(CharSequence text, ToastStyle style) {
        this.text = text;
        this.style = style;
    }

    public static TipToast make(CharSequence text, ToastStyle style) {
        return new TipToast(text, style);
    }

    public void show() {
        new Handler(Looper.getMainLooper()).post(() ->
                Toast.makeText(App.getAppContext(), text, Toast.LENGTH_SHORT).show());
    }
}
