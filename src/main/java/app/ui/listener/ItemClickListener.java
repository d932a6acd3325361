/*
 * Handles a click on one row of a data-binding list adapter. It checks that the adapter has an
 * item click listener and that the holder still has an adapter position. It then casts that
 * listener to BtListAdapterRef and stores the row's item, cast to BluetoothDevice, as the selected
 * device in its adapter's view model. Both casts must hold, or the click throws
 * ClassCastException.
 */
package app.ui.listener;

import android.bluetooth.BluetoothDevice;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.welbelix.architecture.ui.adapter.BaseDataBindingAdapter;
import com.welbelix.supermancall.features.addbluetooth.BtListAdapter;

import app.bluetooth.add.BtListAdapterRef;

// Selects the clicked Bluetooth device of the list.
public final class ItemClickListener implements View.OnClickListener {
    public final BaseDataBindingAdapter adapter;
    public final BaseDataBindingAdapter.BaseBindingViewHolder holder;

    public ItemClickListener(BaseDataBindingAdapter adapter, BaseDataBindingAdapter.BaseBindingViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        BaseDataBindingAdapter.BaseBindingViewHolder holder = this.holder;
        NBSActionInstrumentation.onClickEventEnter(view);
        BaseDataBindingAdapter adapter = this.adapter;
        // Without a registered listener the click does nothing beyond the enter and exit calls.
        if (adapter.onItemClickListener != null) {
            int position = holder.getBindingAdapterPosition();
            // -1 is RecyclerView's no-position value, returned while the holder is not bound to an
            // adapter item, so such clicks are ignored.
            if (position != -1) {
                BaseDataBindingAdapter.OnItemClickListener listener = this.adapter.onItemClickListener;
                Object item = this.adapter.getItem(position);
                // The registered listener is used only to reach its BtListAdapter; its own
                // callback method is not called.
                BtListAdapter btListAdapter = ((BtListAdapterRef) listener).adapter;
                btListAdapter.viewModel.selectedDevice.setValue((BluetoothDevice) item);
            }
        }
        // Runs on every path, pairing with the enter call above.
        NBSActionInstrumentation.onClickEventExit();
    }
}
