/*
 * Shows a message as a short toast using the activity's application context; the activity and
 * message are fixed when the runnable is made.
 */
package app.ui.toast;

import android.content.Context;
import android.widget.Toast;

import com.welbelix.architecture.ui.page.BaseActivity;

public final class ShortToastRunnable implements Runnable {
    public final BaseActivity activity;
    public final String message;

    public ShortToastRunnable(BaseActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        // run must be called on a thread with a Looper, such as the main thread, because
        // Toast.makeText needs one.
        Context context = activity.getApplicationContext();
        String message = this.message;
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
