/*
 * Reports a tap on a selected-image row of the preview strip to the adapter's item-click callback,
 * passing the holder's layout position at tap time and the MediaFile found there. It uses the same
 * adapter and holder types as the delete listener but calls getOnClickItem instead of
 * getOnClickItemDelete.
 */
package media.picker.adapter.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.module.media.store.base.MediaFile;
import com.ralsavex.module.media.store.picker.business.mediapicker.adapter.PreviewImageSelectedAdapter;
import com.ralsavex.module.media.store.picker.business.mediapicker.adapter.PreviewImageSelectedViewHolder;

public final class PreviewImageItemClickListener implements View.OnClickListener {
    public final PreviewImageSelectedAdapter adapter;
    public final PreviewImageSelectedViewHolder viewHolder;

    public PreviewImageItemClickListener(PreviewImageSelectedAdapter previewImageSelectedAdapter, PreviewImageSelectedViewHolder previewImageSelectedViewHolder) {
        this.adapter = previewImageSelectedAdapter;
        this.viewHolder = previewImageSelectedViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PreviewImageSelectedAdapter adapter = this.adapter;
        RecyclerView.ViewHolder viewHolder = this.viewHolder;
        NBSActionInstrumentation.onClickEventEnter(view);
        // When getItem yields null nothing is forwarded, and only the instrumentation enter and
        // exit calls run.
        MediaFile item = adapter.getItem(viewHolder.getLayoutPosition());
        if (item != null) {
            adapter.getOnClickItem().invoke(viewHolder.getLayoutPosition(), item);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
