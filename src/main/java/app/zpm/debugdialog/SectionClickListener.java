package app.zpm.debugdialog;

import android.app.AlertDialog;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * Shows the tapped block's page, section id, sort id and sort name in a dialog. "OK" has a null
 * listener and only dismisses; the negative button goes to SectionCloseClickListener.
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
        new AlertDialog.Builder(owner.context).setTitle("Section Click")
                .setMessage(owner.buildMessage(visibleBlock.page, visibleBlock.sectionId, visibleBlock.sortId, visibleBlock.sortName))
                .setPositiveButton("OK", null).setNegativeButton("\u5173\u95ed\u53ef\u89c6\u5316", new SectionCloseClickListener(owner)).create()
                .show();
        NBSActionInstrumentation.onClickEventExit();
    }
}
