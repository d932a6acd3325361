/*
 * Stand-in for the phone's Bluetooth links to paired devices: as on a phone, each RFCOMM socket
 * asked of a device is a socket of its own, given only with the connect permission (Robolectric
 * hands out one socket for every device and call, which stays closed once it is closed). The
 * sockets opened to each address are kept in order; the device at the far end reads what the app
 * wrote from each one's sink (ShadowBluetoothSocket). Robolectric puts it in place of
 * BluetoothDevice's shadow (src/test/resources/robolectric.properties).
 */
package standin.device;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(BluetoothDevice.class)
public class BluetoothLink extends ShadowBluetoothDevice {
    private static final Map<String, List<BluetoothSocket>> SOCKETS = new ConcurrentHashMap<>();

    @RealObject
    private BluetoothDevice device;

    @Implementation
    protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
        if (RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT)
                != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Need android.permission.BLUETOOTH_CONNECT permission");
        }
        BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
        sockets(device.getAddress()).add(socket);
        return socket;
    }

    /** The sockets opened to the device at this address, oldest first. */
    public static List<BluetoothSocket> sockets(String address) {
        return SOCKETS.computeIfAbsent(address, a -> new CopyOnWriteArrayList<>());
    }
}
