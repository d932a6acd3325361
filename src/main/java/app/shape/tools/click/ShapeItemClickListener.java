/*
 * Click listener for one item view in the shape tools list; it holds the list's adapter and that
 * item's view holder.
 */
package app.shape.tools.click;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsavex.module.image.editor.ui.tools.shape.ShapeToolsAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class ShapeItemClickListener implements View.OnClickListener {
    public final ShapeToolsAdapter adapter;
    public final ShapeToolsAdapter.ViewHolder viewHolder;

    public ShapeItemClickListener(ShapeToolsAdapter adapter, ShapeToolsAdapter.ViewHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ShapeToolsAdapter adapter = this.adapter;
        RecyclerView.ViewHolder viewHolder = this.viewHolder;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(viewHolder, "this$1");
        // The holder's layout position is read at click time, not when the item was bound, so it
        // reflects the item's current place in the list.
        viewHolder.getLayoutPosition();
        throw null;
    }
}
