package app.dorvimex.callback;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welbelix.supermancall.features.scan_imei.ConfirmSNResultListDialogNew;

import com.chad.library.adapter.base.listener.OnItemClickListener;

/**
 * Marks the tapped row as selected in the dialog.
 */
public final class ConfirmSNItemClickListener implements OnItemClickListener {
    public final ConfirmSNResultListDialogNew activity;

    public ConfirmSNItemClickListener(ConfirmSNResultListDialogNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(
        BaseQuickAdapter adapter,
        View view,
        int position
    ) {
        ConfirmSNResultListDialogNew $activity = this.activity;

        BaseQuickAdapter $adapter = adapter;
        int i = position;

        $activity.selectedPos = i;
        // A full refresh redraws both the previously selected row and the new one.
        $adapter.notifyDataSetChanged();
    }
}
