/*
 * Clears the media from a tapped template slot, makes that slot the selected one and then reports
 * it to the adapter's delete callback. Two rows are redrawn: the slot that was selected before and
 * the tapped one.
 */
package media.picker.template.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.module.media.store.picker.business.medialist.TemplateImageSelectedViewHolder;
import com.ralsavex.module.media.store.picker.business.medialist.TemplateMediaData;
import com.ralsavex.module.media.store.picker.business.medialist.TemplateSelectedAdapter;

public final class TemplateSelectedClickListener implements View.OnClickListener {
    public final TemplateSelectedAdapter adapter;
    public final TemplateImageSelectedViewHolder viewHolder;

    public TemplateSelectedClickListener(TemplateSelectedAdapter templateSelectedAdapter, TemplateImageSelectedViewHolder templateImageSelectedViewHolder) {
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
            // Select this slot and clear the media it held
            adapter.notifyItemChanged(adapter.selectedPosition);
            adapter.selectedPosition = viewHolder.getLayoutPosition();
            // Both the MediaFile and the template's real picture are cleared before the row is
            // rebound and before the callback, so each sees the slot already empty.
            item.setMediaFile(null);
            item.getTemplate().setRealPic(null);
            adapter.notifyItemChanged(viewHolder.getLayoutPosition());
            adapter.getOnClickItemDelete().invoke(viewHolder.getLayoutPosition(), item);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
