/*
 * Wraps one Bluetooth device in a Runnable, so that whoever runs the task asks the system to pair
 * with that device.
 */
package app.bluetooth.add;

import android.bluetooth.BluetoothDevice;

public final class BondDeviceTask implements Runnable {

    public final BluetoothDevice device;

    public BondDeviceTask(BluetoothDevice device) {
        this.device = device;
    }

    /**
     * Starts pairing with the device.
     */
    @Override
    public final void run() {
        device.createBond();
    }

}
