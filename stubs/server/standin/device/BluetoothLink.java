/*
 * Stand-in for the phone's Bluetooth links to paired devices: as on a phone, each RFCOMM socket
 * asked of a device is a socket of its own, given only with the connect permission (Robolectric
 * hands out one socket for every device and call, which stays closed once it is closed). The
 * sockets opened to each address are kept in order; the device at the far end reads what the app
 * wrote from each one's sink (ShadowBluetoothSocket). Only a device in range of the radio
 * (data/bluetooth.json's "inRange") answers: connecting to any other fails with an IOException, as
 * to a phone's printer that is switched off or away. Pairing: createBond on a device not yet bonded
 * goes to BOND_BONDING and, once the user has accepted the pairing, to BOND_BONDED (the device joins
 * the radio's bonded devices), each step broadcast from the main looper with ACTION_BOND_STATE_CHANGED
 * as a phone does. Robolectric puts it in place of BluetoothDevice's shadow
 * (src/test/resources/robolectric.properties).
 */
package standin.device;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;

import standin.StandIn;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(BluetoothDevice.class)
public class BluetoothLink extends ShadowBluetoothDevice {
    private static final Map<String, List<BluetoothSocket>> SOCKETS = new ConcurrentHashMap<>();
    /** How long the user takes to accept a pairing. */
    private static final long ACCEPT_MS = 1_000;

    @RealObject
    private BluetoothDevice device;

    @Implementation
    protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
        checkConnectPermission();
        BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
        if (StandIn.start().store.table("bluetooth").getAsJsonArray("inRange").asList().stream()
                .noneMatch(found -> found.getAsJsonObject().get("address").getAsString().equals(device.getAddress()))) {
            Shadows.shadowOf(socket).setConnectException(new IOException("read failed, socket might closed or timeout, read ret: -1"));
            socket.close();
        }
        sockets(device.getAddress()).add(socket);
        return socket;
    }

    @Implementation
    protected boolean createBond() {
        checkConnectPermission();
        if (getBondState() != BluetoothDevice.BOND_NONE) {
            return false;
        }
        setBondState(BluetoothDevice.BOND_BONDING);
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            sendBondState(BluetoothDevice.BOND_NONE);
            main.postDelayed(() -> {
                setBondState(BluetoothDevice.BOND_BONDED);
                ((BluetoothRadio) Shadow.extract(BluetoothAdapter.getDefaultAdapter())).bonded(device);
                sendBondState(BluetoothDevice.BOND_BONDING);
            }, ACCEPT_MS);
        });
        return true;
    }

    private void sendBondState(int previous) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, getBondState())
                .putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, previous));
    }

    private static void checkConnectPermission() {
        if (RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT)
                != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Need android.permission.BLUETOOTH_CONNECT permission");
        }
    }

    /** The sockets opened to the device at this address, oldest first. */
    public static List<BluetoothSocket> sockets(String address) {
        return SOCKETS.computeIfAbsent(address, a -> new CopyOnWriteArrayList<>());
    }
}
