/* Stand-in for the HPRT CPCL label-printer SDK (cpcl.PrinterHelper; no registry serves it), with the
 * calls the app makes. portOpenBT opens a serial-port-profile (RFCOMM) socket to the printer; each
 * command goes out on it as one CPCL line in GBK; portClose closes it. The printer is the device at
 * the socket's far end: it receives those lines (under Robolectric, the shadow socket's sink).
 */
package cpcl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.UUID;

public class PrinterHelper {
    public static final String CENTER = "CENTER";
    public static final String BARCODE = "BARCODE";
    public static final String TEXT = "TEXT";
    public static final String code128 = "128";
    public static boolean isLog = false;

    private static final UUID SPP = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static BluetoothSocket socket;

    /** 0 when connected to the printer at this address, -1 otherwise. */
    public static int portOpenBT(Context context, String address) {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            BluetoothSocket opened = adapter.getRemoteDevice(address).createRfcommSocketToServiceRecord(SPP);
            adapter.cancelDiscovery();
            opened.connect();
            socket = opened;
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    public static boolean portClose() {
        BluetoothSocket open = socket;
        socket = null;
        try {
            if (open != null) open.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Page header: offset, horizontal and vertical resolution, label height, quantity. */
    public static int printAreaSize(String offset, String hRes, String vRes, String height, String qty) {
        return send("! " + offset + " " + hRes + " " + vRes + " " + height + " " + qty);
    }

    public static int Align(String align) {
        return send(align);
    }

    public static int SetBold(String bold) {
        return send("SETBOLD " + bold);
    }

    public static int Text(String command, String font, String size, String x, String y, String data) {
        return send(command + " " + font + " " + size + " " + x + " " + y + " " + data);
    }

    /** With underText, the code's digits are printed under it in the given font, size and offset. */
    public static int Barcode(String command, String type, String width, String ratio, String height, String x,
                              String y, boolean underText, String font, String size, String offset, String data) {
        if (underText && send("BARCODE-TEXT " + font + " " + size + " " + offset) < 0) return -1;
        int sent = send(command + " " + type + " " + width + " " + ratio + " " + height + " " + x + " " + y + " " + data);
        if (underText && sent >= 0 && send("BARCODE-TEXT OFF") < 0) return -1;
        return sent;
    }

    public static int Form() {
        return send("FORM");
    }

    public static int Print() {
        return send("PRINT");
    }

    /** Bytes written, or -1 when no printer is open or the write fails. */
    private static int send(String line) {
        BluetoothSocket open = socket;
        if (open == null) return -1;
        try {
            byte[] bytes = (line + "\r\n").getBytes(Charset.forName("GBK"));
            OutputStream out = open.getOutputStream();
            out.write(bytes);
            out.flush();
            return bytes.length;
        } catch (IOException e) {
            return -1;
        }
    }
}
