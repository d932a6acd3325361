/*
 * Handles a tap on a template slot. An empty slot becomes the adapter's selected slot and the list
 * is redrawn. Then, for any non-null slot, the item-click callback gets the position and the
 * TemplateMediaData.
 */
package media.picker.template.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.module.media.store.picker.business.medialist.TemplateImageSelectedViewHolder;
import com.ralsavex.module.media.store.picker.business.medialist.TemplateMediaData;
import com.ralsavex.module.media.store.picker.business.medialist.TemplateSelectedAdapter;

public final class TemplateItemClickListener implements View.OnClickListener {
    public final TemplateSelectedAdapter adapter;
    public final TemplateImageSelectedViewHolder viewHolder;

    public TemplateItemClickListener(TemplateSelectedAdapter templateSelectedAdapter, TemplateImageSelectedViewHolder templateImageSelectedViewHolder) {
        this.adapter = templateSelectedAdapter;
        this.viewHolder = templateImageSelectedViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TemplateSelectedAdapter adapter = this.adapter;
        RecyclerView.ViewHolder viewHolder = this.viewHolder;
        NBSActionInstrumentation.onClickEventEnter(view);
        TemplateMediaData item = adapter.getItem(viewHolder.getLayoutPosition());
        if (item != null) {
            // Only an empty slot becomes the selected one
            if (!item.hasMedia()) {
                // selectedPosition is set before the callback runs, so the callback already sees
                // the new selection. A slot that already holds media leaves the earlier selection
                // in place but still reaches the callback.
                adapter.selectedPosition = viewHolder.getLayoutPosition();
                // The whole list is rebound because the previously selected row also has to
                // redraw, and its index has just been overwritten.
                adapter.notifyDataSetChanged();
            }
            adapter.getOnClickItem().invoke(viewHolder.getLayoutPosition(), item);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
