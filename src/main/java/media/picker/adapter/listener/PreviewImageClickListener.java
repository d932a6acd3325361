/*
 * Reports a tap as a delete request: the adapter's delete callback gets the holder's current
 * layout position and the MediaFile there. It mirrors the item-tap listener for the same adapter
 * and holder types, differing only in which callback runs.
 */
package media.picker.adapter.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.module.media.store.base.MediaFile;
import com.ralsavex.module.media.store.picker.business.mediapicker.adapter.PreviewImageSelectedAdapter;
import com.ralsavex.module.media.store.picker.business.mediapicker.adapter.PreviewImageSelectedViewHolder;

public final class PreviewImageClickListener implements View.OnClickListener {
    public final PreviewImageSelectedAdapter adapter;
    public final PreviewImageSelectedViewHolder viewHolder;

    public PreviewImageClickListener(PreviewImageSelectedAdapter previewImageSelectedAdapter, PreviewImageSelectedViewHolder previewImageSelectedViewHolder) {
        this.adapter = previewImageSelectedAdapter;
        this.viewHolder = previewImageSelectedViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PreviewImageSelectedAdapter adapter = this.adapter;
        RecyclerView.ViewHolder viewHolder = this.viewHolder;
        NBSActionInstrumentation.onClickEventEnter(view);
        // When getItem yields null there is no callback at all, so the delete handler never sees a
        // null MediaFile. The instrumentation enter and exit calls run either way.
        MediaFile item = adapter.getItem(viewHolder.getLayoutPosition());
        if (item != null) {
            adapter.getOnClickItemDelete().invoke(viewHolder.getLayoutPosition(), item);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
