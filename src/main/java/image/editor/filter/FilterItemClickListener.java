/*
 * Click handler for one row of the filter list. It keeps the adapter and that row's view holder.
 * On a click it calls the click-enter instrumentation hook, null-checks both references and reads
 * the holder's layout position.
 */
package image.editor.filter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.module.image.editor.ui.filters.FilterViewAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class FilterItemClickListener implements View.OnClickListener {
    public final FilterViewAdapter adapter;

    public final FilterViewAdapter.ViewHolder holder;

    /**
     * Both references live as long as the listener and are checked only when a click arrives, not
     * at construction.
     */
    public FilterItemClickListener(FilterViewAdapter adapter, FilterViewAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        FilterViewAdapter this0 = adapter;
        RecyclerView.ViewHolder holder1 = holder;
        Intrinsics.checkNotNullParameter(this0, "this$0");
        Intrinsics.checkNotNullParameter(holder1, "this$1");
        holder1.getLayoutPosition();
        // Always ends in a NullPointerException.
        throw null;
    }
}
