/*
 * Offers one shared instance that carries a settable item callback for comparing Bluetooth devices
 * in a list.
 */
package app.bluetooth.add;

import android.bluetooth.BluetoothDevice;

import androidx.recyclerview.widget.DiffUtil;

public class BtDiffCallbacks {
    public DiffUtil.ItemCallback<BluetoothDevice> callback;

    public static final BtDiffCallbacks INSTANCE = new BtDiffCallbacks();
}
