/*
 * Builds and shows the custom-uid dialog on click. It inflates dialog_custom_uid, wraps it in an
 * AlertDialog, and hands the input field, the activity and the dialog to CustomUidConfirmListener,
 * which handles the confirm button.
 */
package app.debug.kit.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.welbelix.supermancall.R;
import com.welbelix.supermancall.core.welsatix.UIKitActivity;

import kotlin.jvm.internal.Intrinsics;

public final class OpenCustomServerDialogListener implements View.OnClickListener {
    public final UIKitActivity activity;

    public OpenCustomServerDialogListener(UIKitActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        UIKitActivity activity = this.activity;
        NBSActionInstrumentation.onClickEventEnter(view);
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // A null parent is passed because the view has no container yet; the AlertDialog supplies
        // one through setView.
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_custom_uid, null);
        EditText uidInput = dialogView.findViewById(R.id.uidInput);
        Button confirmButton = dialogView.findViewById(R.id.confirmButton);

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(dialogView)
                .create();

        // The listener needs the created dialog so that it can dismiss it, which is why it is
        // attached after create() and before show().
        confirmButton.setOnClickListener(new CustomUidConfirmListener(uidInput, activity, dialog));

        dialog.show();
        NBSActionInstrumentation.onClickEventExit();
    }
}
