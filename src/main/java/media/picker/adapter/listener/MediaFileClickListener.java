/*
 * Forwards a tap on a media-file cell to the adapter's item-click callback with the MediaFile
 * found at the holder's current layout position.
 */
package media.picker.adapter.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.module.media.store.picker.business.mediapicker.adapter.MediaFileAdapter;
import com.ralsavex.module.media.store.picker.business.mediapicker.adapter.MediaFileViewHolder;

public final class MediaFileClickListener implements View.OnClickListener {
    public final MediaFileAdapter adapter;
    public final MediaFileViewHolder viewHolder;

    public MediaFileClickListener(MediaFileAdapter mediaFileAdapter, MediaFileViewHolder mediaFileViewHolder) {
        this.adapter = mediaFileAdapter;
        this.viewHolder = mediaFileViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MediaFileAdapter adapter = this.adapter;
        RecyclerView.ViewHolder viewHolder = this.viewHolder;
        NBSActionInstrumentation.onClickEventEnter(view);
        // Only the item is passed, not its position, and there is no null check, so the callback
        // gets whatever getItem returns. The position is read when the tap happens, not when the
        // listener was created.
        adapter.getOnClickItem().invoke(adapter.getItem(viewHolder.getLayoutPosition()));
        NBSActionInstrumentation.onClickEventExit();
    }
}
