/*
 * Keeps a Bluetooth list adapter in an object that serves as the data-binding adapter's Callback,
 * with no behaviour beyond holding it.
 */
package app.bluetooth.add;

import com.welbelix.architecture.ui.adapter.BaseDataBindingAdapter;
import com.welbelix.supermancall.features.addbluetooth.BtListAdapter;

public final class BtListAdapterRef implements BaseDataBindingAdapter.Callback {

    public final BtListAdapter adapter;

    public BtListAdapterRef(BtListAdapter adapter) {
        this.adapter = adapter;
    }

}
