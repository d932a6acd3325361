/*
 * Sets the container activity's alertDialog field back to null whenever the dialog is dismissed,
 * whatever caused the dismissal, so the activity stops holding the closed dialog.
 */
package app.warning.dialog;

import android.content.DialogInterface;

import com.ralsavex.module.warningdialog.DialogContainerActivity;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final DialogContainerActivity activity;

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.activity.alertDialog = null;
    }

    public DialogDismissListener(DialogContainerActivity dialogContainerActivity) {
        this.activity = dialogContainerActivity;
    }
}
