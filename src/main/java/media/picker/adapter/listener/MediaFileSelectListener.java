/*
 * Handles a tap on a media-file cell's checkbox by reporting the requested selection state,
 * together with the cell's MediaFile, to the adapter's checkbox callback.
 */
package media.picker.adapter.listener;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.module.media.store.picker.business.mediapicker.adapter.MediaFileAdapter;
import com.ralsavex.module.media.store.picker.business.mediapicker.adapter.MediaFileViewHolder;

public final class MediaFileSelectListener implements View.OnClickListener {
    public final MediaFileAdapter adapter;
    public final MediaFileViewHolder viewHolder;

    public MediaFileSelectListener(MediaFileAdapter mediaFileAdapter, MediaFileViewHolder mediaFileViewHolder) {
        this.adapter = mediaFileAdapter;
        this.viewHolder = mediaFileViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MediaFileAdapter adapter = this.adapter;
        MediaFileViewHolder viewHolder = this.viewHolder;
        // The checkbox view is not changed here. The value sent is the opposite of its current
        // isSelected flag, so a checkbox now showing selected yields false and an unselected one
        // yields true.
        NBSActionInstrumentation.onClickEventEnter(view);
        // Pass the toggled selection state
        adapter.getOnClickItemCheckBox().invoke(adapter.getItem(viewHolder.getLayoutPosition()), !viewHolder.getViewBinding().mediaFileCheckbox.isSelected());
        NBSActionInstrumentation.onClickEventExit();
    }
}
