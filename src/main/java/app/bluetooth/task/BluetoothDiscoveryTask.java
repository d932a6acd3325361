/*
 * Makes sure the printer manager has a BluetoothAdapter, filling it from the default adapter on
 * first use. It then turns the radio on if it is off, cancels any discovery already in progress,
 * and starts a new discovery.
 */
package app.bluetooth.task;

import android.bluetooth.BluetoothAdapter;

public final class BluetoothDiscoveryTask implements Runnable {
    public final BluetoothPrinter manager;

    public BluetoothDiscoveryTask(BluetoothPrinter manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        BluetoothPrinter manager = this.manager;
        // getDefaultAdapter returns null on a device without Bluetooth. In that case the field
        // stays null, and every later step skips its call.
        if (manager.adapter == null) {
            manager.adapter = BluetoothAdapter.getDefaultAdapter();
        }
        // enable the adapter if needed, then restart discovery
        BluetoothAdapter adapter = manager.adapter;
        if (adapter != null && !adapter.isEnabled()) {
            adapter = manager.adapter;
            if (adapter != null) {
                adapter.enable();
            }
        }
        // manager.adapter is read again before each step rather than kept in a local. Every call
        // is guarded by its own null check.
        adapter = manager.adapter;
        if (adapter != null && adapter.isDiscovering()) {
            adapter = manager.adapter;
            if (adapter != null) {
                adapter.cancelDiscovery();
            }
        }
        adapter = manager.adapter;
        if (adapter != null) {
            adapter.startDiscovery();
        }
    }
}
