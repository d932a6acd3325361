package app.zpm.debugdialog;

import android.app.AlertDialog;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * Same dialog as for a section but titled "Sort Click". "OK" passes a null listener and only
 * dismisses; the negative button is handled by VisibleOverlayRemoveListener.
 */
public final class SortClickListener implements View.OnClickListener {

    public final VisibleOverlay owner;
    public final VisibleBlock visibleBlock;

    public SortClickListener(VisibleOverlay owner, VisibleBlock visibleBlock) {
        this.owner = owner;
        this.visibleBlock = visibleBlock;
    }

    @Override
    public final void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        new AlertDialog.Builder(owner.getActivity()).setTitle("Sort Click")
                .setMessage(owner.describe(visibleBlock.getPage(), visibleBlock.getSection(), visibleBlock.getSort(), visibleBlock.getClickCommonParams()))
                .setPositiveButton("OK", null).setNegativeButton("\u5173\u95ed\u53ef\u89c6\u5316", new VisibleOverlayRemoveListener(owner)).create()
                .show();
        NBSActionInstrumentation.onClickEventExit();
    }
}
