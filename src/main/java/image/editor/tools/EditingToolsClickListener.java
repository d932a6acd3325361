/*
 * Click handler for one item of the editing tools list. It keeps the adapter and that item's view
 * holder, null-checks both on each click and reads the holder's layout position. Unlike the color
 * and filter handlers in this module, it makes no instrumentation calls.
 */
package image.editor.tools;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsavex.module.image.editor.ui.tools.EditingToolsAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class EditingToolsClickListener implements View.OnClickListener {
    public final EditingToolsAdapter adapter;

    public final EditingToolsAdapter.ViewHolder holder;

    public EditingToolsClickListener(EditingToolsAdapter adapter, EditingToolsAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        EditingToolsAdapter this0 = adapter;
        RecyclerView.ViewHolder holder1 = holder;
        Intrinsics.checkNotNullParameter(this0, "this$0");
        Intrinsics.checkNotNullParameter(holder1, "this$1");
        holder1.getLayoutPosition();
        // Always ends in a NullPointerException.
        throw null;
    }
}
