/*
 * Handles a click on a dialog view by putting the held text on the system clipboard as plain text,
 * showing a short toast through the held activity, and then dismissing the held dialog. The
 * dialog, text and activity are fixed when the listener is built. NBSActionInstrumentation enter
 * and exit calls bracket all of this work.
 */
package app.dialog.click;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import kotlin.jvm.internal.Intrinsics;

// Copies the text to the clipboard, shows a toast and closes the dialog.
public final class CopyTextClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final String text;
    public final Activity activity;

    public CopyTextClickListener(Dialog dialog, String text, Activity activity) {
        this.dialog = dialog;
        this.text = text;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Dialog dialog = this.dialog;
        String text = this.text;
        Activity activity = this.activity;
        NBSActionInstrumentation.onClickEventEnter(view);
        Intrinsics.checkNotNullParameter(dialog, "$this_apply");
        try {
            // The service is looked up by the "clipboard" name through the dialog's context. If
            // the result is null or not a ClipboardManager, nothing is copied, but the toast still
            // shows.
            Object systemService = dialog.getContext().getSystemService("clipboard");
            ClipboardManager clipboardManager;
            if (systemService instanceof ClipboardManager) {
                clipboardManager = (ClipboardManager) systemService;
            } else {
                clipboardManager = null;
            }
            if (clipboardManager != null) {
                clipboardManager.setPrimaryClip(ClipData.newPlainText(null, text));
            }
            Toast.makeText(activity, "\u590d\u5236\u6210\u529f", Toast.LENGTH_SHORT).show();
            // The try only keeps a failure from escaping the click.
        } catch (Throwable th) {
            kotlin.ResultKt.createFailure(th);
        }
        // This runs outside the try, so the dialog closes even when copying or the toast threw.
        dialog.dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }
}
