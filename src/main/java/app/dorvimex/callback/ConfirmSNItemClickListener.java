/*
 * Item-click handler for the serial-number result list: it records the tapped row index on the
 * dialog and refreshes the whole list.
 */
package app.dorvimex.callback;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welbelix.supermancall.features.scan_imei.ConfirmSNResultListDialogNew;

import com.chad.library.adapter.base.listener.OnItemClickListener;

public final class ConfirmSNItemClickListener implements OnItemClickListener {
    public final ConfirmSNResultListDialogNew dialog;

    public ConfirmSNItemClickListener(ConfirmSNResultListDialogNew dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(
        BaseQuickAdapter adapter,
        View view,
        int position
    ) {
        dialog.selectedPos = position;
        // A full refresh rebinds every row, not just the tapped one.
        adapter.notifyDataSetChanged();
    }
}
