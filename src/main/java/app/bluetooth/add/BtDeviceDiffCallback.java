package app.bluetooth.add;

import android.bluetooth.BluetoothDevice;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

public class BtDeviceDiffCallback extends DiffUtil.ItemCallback<BluetoothDevice> {

    public BtDeviceDiffCallback(BtDiffCallbacks callbacks) {
    }

    /**
     * Two items are the same only if they are the same device instance.
     *
     * @param oldItem The item in the old list.
     * @param newItem The item in the new list.
     * @return True if both refer to the same object.
     */
    @Override
    public boolean areItemsTheSame(@NonNull BluetoothDevice oldItem, @NonNull BluetoothDevice newItem) {
        // Identity, not address, decides sameness, so a new BluetoothDevice object for an already
        // listed device counts as a different item.
        return oldItem == newItem;
    }

    /**
     * Two items have the same contents if the devices are equal.
     *
     * @param oldItem The item in the old list.
     * @param newItem The item in the new list.
     * @return True if the devices are equal.
     */
    @Override
    public boolean areContentsTheSame(@NonNull BluetoothDevice oldItem, @NonNull BluetoothDevice newItem) {
        // Contents compare through BluetoothDevice.equals, which matches devices by hardware
        // address.
        return oldItem.equals(newItem);
    }

}
