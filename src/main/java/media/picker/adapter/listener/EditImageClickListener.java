/*
 * Routes a tap on a row of the edit-image selection list to the adapter's item-click callback,
 * with the row's layout position and its MediaFile. The holder is stored rather than a fixed
 * index, so the position is read when the tap happens and follows rows that have moved since the
 * listener was built.
 */
package media.picker.adapter.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.module.media.store.base.MediaFile;
import com.ralsavex.module.media.store.picker.business.mediapicker.adapter.EditImageSelectedAdapter;
import com.ralsavex.module.media.store.picker.business.mediapicker.adapter.EditImageSelectedViewHolder;

public final class EditImageClickListener implements View.OnClickListener {
    public final EditImageSelectedAdapter adapter;
    public final EditImageSelectedViewHolder viewHolder;

    public EditImageClickListener(EditImageSelectedAdapter editImageSelectedAdapter, EditImageSelectedViewHolder editImageSelectedViewHolder) {
        this.adapter = editImageSelectedAdapter;
        this.viewHolder = editImageSelectedViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        EditImageSelectedAdapter adapter = this.adapter;
        RecyclerView.ViewHolder viewHolder = this.viewHolder;
        NBSActionInstrumentation.onClickEventEnter(view);
        // A null item skips the callback, so the callback never receives a null MediaFile, while
        // the instrumentation exit call still runs.
        MediaFile item = adapter.getItem(viewHolder.getLayoutPosition());
        if (item != null) {
            adapter.getOnClickItem().invoke(viewHolder.getLayoutPosition(), item);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
