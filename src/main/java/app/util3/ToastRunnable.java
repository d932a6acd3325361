package app.util3;

import android.content.Context;
import android.widget.Toast;

/** Shows AppUtils.showToast's text on the main thread and remembers it as the last one shown. */
public final class ToastRunnable implements Runnable {
    public final Context context;
    public final String text;

    public ToastRunnable(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    @Override
    public void run() {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        AppUtils.lastToastText = text;
    }
}
