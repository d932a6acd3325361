package app.zpm.debugdialog;

import android.app.AlertDialog;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.zpm.ZPMPage;

/**
 * Dialog for a tapped page overlay. Closing goes through VisibleOverlayHideListener.
 */
public final class PageClickListener implements View.OnClickListener {

    public final VisibleOverlay owner;
    public final ZPMPage page;

    public PageClickListener(VisibleOverlay owner, ZPMPage page) {
        this.owner = owner;
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // Only the page is known here, so section, sort and click params are passed to
        // describe as null.
        new AlertDialog.Builder(owner.getActivity()).setTitle("Page Click").setMessage(owner.describe(page, null, null, null))
                .setPositiveButton("OK", null).setNegativeButton("\u5173\u95ed\u53ef\u89c6\u5316", new VisibleOverlayHideListener(owner)).create()
                .show();
        NBSActionInstrumentation.onClickEventExit();
    }
}
