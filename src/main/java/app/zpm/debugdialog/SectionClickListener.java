package app.zpm.debugdialog;

import android.app.AlertDialog;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * Shows the tapped block's page, section, sort and click params in a dialog. "OK" has a null
 * listener and only dismisses; the negative button goes to VisibleOverlayDismissListener.
 */
public final class SectionClickListener implements View.OnClickListener {

    public final VisibleOverlay owner;
    public final VisibleBlock visibleBlock;

    public SectionClickListener(VisibleOverlay owner, VisibleBlock visibleBlock) {
        this.owner = owner;
        this.visibleBlock = visibleBlock;
    }

    @Override
    public final void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        new AlertDialog.Builder(owner.getActivity()).setTitle("Section Click")
                .setMessage(owner.describe(visibleBlock.getPage(), visibleBlock.getSection(), visibleBlock.getSort(), visibleBlock.getClickCommonParams()))
                .setPositiveButton("OK", null).setNegativeButton("\u5173\u95ed\u53ef\u89c6\u5316", new VisibleOverlayDismissListener(owner)).create()
                .show();
        NBSActionInstrumentation.onClickEventExit();
    }
}
