/*
 * A long-press listener that passes its fixed text to ClipBoardUtils.clipInfo, together with the
 * captured view's context and the tag clipDetailAddr.
 */
package app.pelvavan.ui;

import android.view.View;

import com.ralsavex.module.pelvavan.common.utils.ClipBoardUtils;

public final class ClipLongClickListener implements View.OnLongClickListener {
    public final View view;
    public final String text;

    public ClipLongClickListener(View view, String text) {
        this.view = view;
        this.text = text;
    }

    @Override
    public final boolean onLongClick(View v) {
        View view = this.view;
        //复制内容API
        String text = this.text;
        ClipBoardUtils.clipInfo(view.getContext(), text, "clipDetailAddr");
        // Returning false leaves the long click unconsumed, so other handling of the same press
        // still runs.
        return false;
    }
}
