/*
 * Shows a dialog when a page overlay is tapped but no page information exists. "OK" has a null
 * listener and only closes the dialog; the negative button hands the stored activity to
 * ActivityOverlayHideListener.
 */
package app.zpm.debugdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public final class PageMissingClickListener implements View.OnClickListener {

    public final Activity activity;

    public PageMissingClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // The builder uses the stored activity as its context, so that activity must still be
        // showing when the click arrives.
        new AlertDialog.Builder(activity).setTitle("Page Click").setMessage("\u6ca1\u6709\u627e\u5230 Page \u4fe1\u606f")
                .setPositiveButton("OK", null).setNegativeButton("\u5173\u95ed\u53ef\u89c6\u5316", new ActivityOverlayHideListener(activity)).create()
                .show();
        NBSActionInstrumentation.onClickEventExit();
    }
}
