/*
 * Closes whichever dialog fired the click, ignoring which button it was; the one shared instance
 * has no state.
 */
package app.heat.watermark;

import android.content.DialogInterface;

/**
 * 点击后关闭对话框
 */

public final class DismissClickListener implements DialogInterface.OnClickListener {

    public static final DismissClickListener instance = new DismissClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
