/*
 * Stand-in for the phone's Bluetooth radio and the devices in range of it, described in
 * data/bluetooth.json ("inRange": each device's address, name and class of device). As on a phone,
 * startDiscovery (with the radio on and the scan permission) broadcasts ACTION_DISCOVERY_STARTED,
 * then an ACTION_FOUND for each device in range as it answers (the device, its name and class now
 * known), and ACTION_DISCOVERY_FINISHED once the inquiry's time is up; cancelDiscovery ends it at
 * once. Each broadcast is sent from the main looper, as a phone's arrive. Devices bond through
 * BluetoothLink. Robolectric puts it in place of BluetoothAdapter's shadow
 * (src/test/resources/robolectric.properties).
 */
package standin.device;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import standin.StandIn;

import java.util.HashSet;
import java.util.Set;

@Implements(BluetoothAdapter.class)
public class BluetoothRadio extends ShadowBluetoothAdapter {
    /** A phone's inquiry lasts about 12 s; the devices in range answer one after another within it. */
    private static final long INQUIRY_MS = 12_000, ANSWER_MS = 500;

    private final Handler main = new Handler(Looper.getMainLooper());
    /** The discoveries started so far: one that was cancelled or has ended reports nothing more. */
    private int discoveries;

    @Implementation
    protected boolean startDiscovery() {
        if (RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN)
                != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Need android.permission.BLUETOOTH_SCAN permission");
        }
        if (!isEnabled()) {
            return false;
        }
        super.startDiscovery();
        int discovery = ++discoveries;
        JsonArray inRange = StandIn.start().store.table("bluetooth").getAsJsonArray("inRange");
        main.post(() -> send(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED)));
        for (int i = 0; i < inRange.size(); i++) {
            JsonObject found = inRange.get(i).getAsJsonObject();
            main.postDelayed(() -> {
                if (discovery == discoveries) {
                    send(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device(found)));
                }
            }, ANSWER_MS * (i + 1));
        }
        main.postDelayed(() -> {
            if (discovery == discoveries) {
                cancelDiscovery();
            }
        }, INQUIRY_MS);
        return true;
    }

    @Implementation
    protected boolean cancelDiscovery() {
        if (isDiscovering()) {
            discoveries++;
            main.post(() -> send(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)));
        }
        return super.cancelDiscovery();
    }

    /** The device that answered, with the name and class it gave. */
    private BluetoothDevice device(JsonObject found) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(found.get("address").getAsString());
        BluetoothLink link = Shadow.extract(device);
        link.setName(found.get("name").getAsString());
        link.setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ClassParameter.from(int.class, found.get("bluetoothClass").getAsInt())));
        return device;
    }

    /** Adds a device the phone has bonded with to its bonded devices. */
    void bonded(BluetoothDevice device) {
        Set<BluetoothDevice> bonded = new HashSet<>(getBondedDevices());
        bonded.add(device);
        setBondedDevices(bonded);
    }

    private static void send(Intent broadcast) {
        RuntimeEnvironment.getApplication().sendBroadcast(broadcast);
    }
}
