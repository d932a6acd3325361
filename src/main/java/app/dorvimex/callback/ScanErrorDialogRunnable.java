/*
 * Shows the recognition-failure dialog for the scan page, with the error text appended to a fixed
 * prefix and two buttons: one retries capture and the other finishes the activity.
 */
package app.dorvimex.callback;

import com.welbelix.supermancall.features.scan_imei.DorviMexActivity;

import kotlin.Unit;

import app.image.util.DialogHelper2;
import app.text.util.StringHelper;

public final class ScanErrorDialogRunnable implements Runnable {
    public final DorviMexActivity activity;
    public final String err;

    public ScanErrorDialogRunnable(DorviMexActivity activity, String err) {
        this.activity = activity;
        this.err = err;
    }

    @Override
    public final void run() {
        
        // The activity is both the dialog's host and the target of both button actions.
        DialogHelper2.INSTANCE.showConfirmDialog(
            activity,
            "识别失败",
            StringHelper.concatTwo("识别失败：", err),
            "关闭页面",
            "重试",
            // 重试 shoots again; 关闭页面 closes the scan page
            () -> { activity.takePictureDelay(1000); return Unit.INSTANCE; },
            () -> { activity.finish(); return Unit.INSTANCE; },
            false,
            null
        );
        
    }
}
