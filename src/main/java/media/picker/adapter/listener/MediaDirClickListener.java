/*
 * Forwards a tap on a media-directory row to the adapter's Callback2, passing the row's layout
 * position at tap time, the item at that position and the view holder itself.
 */
package media.picker.adapter.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.media.store.callback.Callback2;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.module.media.store.picker.business.mediapicker.adapter.MediaDirAdapter;
import com.ralsavex.module.media.store.picker.business.mediapicker.adapter.MediaDirViewHolder;

public final class MediaDirClickListener implements View.OnClickListener {
    public final MediaDirAdapter adapter;
    public final MediaDirViewHolder viewHolder;

    public MediaDirClickListener(MediaDirAdapter mediaDirAdapter, MediaDirViewHolder mediaDirViewHolder) {
        this.adapter = mediaDirAdapter;
        this.viewHolder = mediaDirViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MediaDirAdapter adapter = this.adapter;
        RecyclerView.ViewHolder viewHolder = this.viewHolder;
        NBSActionInstrumentation.onClickEventEnter(view);
        // The callback is optional: when the adapter has none, the tap only passes through the
        // instrumentation enter and exit calls. The item is not null-checked here, so the callback
        // receives whatever getItem returns.
        Callback2 callback = adapter.getCallback();
        if (callback != null) {
            callback.onResult(viewHolder.getLayoutPosition(), adapter.getItem(viewHolder.getLayoutPosition()), viewHolder);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
