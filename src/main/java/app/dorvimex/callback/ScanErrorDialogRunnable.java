package app.dorvimex.callback;

import com.welbelix.supermancall.features.scan_imei.DorviMexActivity;
import com.welbelix.supermancall.features.scan_imei.DorviMexActivity$showErrorDialog$1$1;
import com.welbelix.supermancall.features.scan_imei.DorviMexActivity$showErrorDialog$1$2;

import app.image.util.DialogHelper2;
import app.text.util.StringHelper;

/**
 * Shows the recognition failure dialog for err. Each of the two button callbacks gets the activity
 * so it can act on the scan screen.
 */
public final class ScanErrorDialogRunnable implements Runnable {
    public final DorviMexActivity activity;
    public final String err;

    public ScanErrorDialogRunnable(DorviMexActivity activity, String err) {
        this.activity = activity;
        this.err = err;
    }

    @Override
    public final void run() {
        DorviMexActivity $activity = this.activity;
        String $err = this.err;
        
        DialogHelper2.showConfirmDialog(
            DialogHelper2.INSTANCE,
            $activity,
            "识别失败",
            StringHelper.concatTwo("识别失败：", $err),
            "关闭页面",
            "重试",
            new DorviMexActivity$showErrorDialog$1$1($activity),
            new DorviMexActivity$showErrorDialog$1$2($activity),
            false,
            null,
            256
        );
        
    }
}
