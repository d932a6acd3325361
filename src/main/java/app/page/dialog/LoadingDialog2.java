/*
 * Loading dialog whose back-key behaviour and layout come from public flags. A back press
 * dismisses it when cancelable is set; otherwise it finishes the hosting activity when
 * finishActivityOnBack is set and the context is an Activity. busyStyle picks one of two layouts,
 * and message fills the progress text view. Both are read in onCreate, which a dialog runs once on
 * first show, so set them before showing.
 */
package app.page.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralsavex.base.page.ILoadingDialog;
import com.ralsavex.base.page.R;

public class LoadingDialog2 extends ILoadingDialog {
    public String message = "正在加载";
    public boolean cancelable;
    public boolean busyStyle;
    public boolean finishActivityOnBack;
    public TextView progressTextView;
    public Context context;

    public LoadingDialog2(Context context) {
        super(context, R.style.lib_basepage_alert_no_bg);
        this.context = context;
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        // cancelable takes precedence, so with both flags set a back press only dismisses the
        // dialog.
        if (cancelable && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        } else if (finishActivityOnBack && event.getKeyCode() == KeyEvent.KEYCODE_BACK && context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.finish();
            return true;
        }
        // Other keys, or back with neither flag set, get the default dialog handling.
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (busyStyle) {
            setContentView(R.layout.lib_basepage_busy_progress_dialog);
        } else {
            setContentView(R.layout.lib_basepage_progress_dialog);
        }
        progressTextView = findViewById(R.id.progress_text_view);
        // The text view is looked up by id in whichever layout was set; if it is absent, the
        // message is simply not shown.
        if (progressTextView != null) {
            progressTextView.setText(message);
        }

    }
}
