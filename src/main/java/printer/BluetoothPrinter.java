/*
 * Drives a Bluetooth serial (RFCOMM) printer link: connect opens a socket to a device address,
 * write sends data in 1024-byte chunks, and read and readRetry poll the input stream until bytes
 * arrive or a wait budget runs out. The streams are only set after a successful connect. Until
 * then, and again after close, read returns an empty array and write returns -1. The socket, last
 * address and device code are static, so every instance shares them, and close on any instance
 * releases the one socket. Read and write traffic can be mirrored to a log file on external
 * storage, depending on PrinterHelper flags.
 */
package printer;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import app.util3.AppUtils;

import cpcl.PrinterHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class BluetoothPrinter implements PrinterPort {
    /**
     * The standard Serial Port Profile service UUID, used when opening the RFCOMM socket.
     */
    public static final UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    public static String lastAddress = "";
    /**
     * Model code that PrinterCheck.verifyModel checks after the streams open; the constructor
     * overwrites this static value for every instance.
     */
    public static String deviceCode = "";
    public OutputStream outputStream;
    public InputStream inputStream;
    public static BluetoothSocket socket;
    public BluetoothDevice device;
    public BluetoothAdapter adapter;

    public Context context = null;

    public BluetoothPrinter(Context context, String deviceCode) {
        this.context = context;
        this.deviceCode = deviceCode;
        adapter = BluetoothAdapter.getDefaultAdapter();
    }

    @Override
    public byte[] read(int waitTime) {
        int i = 0;
        byte[] bytes = new byte[0];
        if (inputStream == null) {
            return bytes;
        }
        // Polls in steps of waitTime/10 ms: with waitTime 1000 it sleeps 100 ms on each empty
        // poll, so it polls at most ten times before returning the empty array.
        while (i < waitTime) {
            try {
                int count = inputStream.available();
                if (count > 0) {
                    bytes = new byte[count];
                    // Reads exactly what available() reported in one call, so bytes that arrive
                    // later are not part of this result.
                    inputStream.read(bytes);
                    if (PrinterHelper.isLog) {
                        PrinterHelper.bytetohex(bytes);
                    }
                    // Pushes the counter past waitTime so the loop ends after the first non-empty
                    // read.
                    i = waitTime + 1;
                    if (PrinterHelper.isReadLog){
                        String logStr = PrinterHelper.bytetohex(bytes);
                        if(PrinterHelper.isTime){
                            logStr = PrinterCheck.now()+" Read:"+logStr;
                        }
                        AppUtils.writeToExternalStorage(context, logStr.getBytes(), "Print_SDK", "SDK_log.txt",true,true);
                    }
                } else {
                    Thread.sleep(Math.max(1, waitTime / 10));
                    i += Math.max(1, waitTime / 10);
                }
            } catch (Exception ex){
                String error = String.valueOf(ex.getMessage());
                break;
            }
        }
        return bytes;
    }

    @Override
    public int write(byte[] bytes) {
        int count = bytes.length;
        try {
            if (outputStream != null) {
                byte[] tmp = new byte[1024];
                int offset = 0;

                // Sends the buffer in pieces of at most 1024 bytes and flushes each one: 2500
                // bytes go out as 1024, 1024 and 452. The source offset bytes.length - remaining
                // moves forward by 1024 on each pass.
                for (int remaining = bytes.length; remaining > 0; remaining -= tmp.length) {
                    int curSize = Math.min(remaining, tmp.length);
                    System.arraycopy(bytes, bytes.length - remaining, tmp, offset, curSize);
                    outputStream.write(tmp, 0, curSize);
                    outputStream.flush();
                }
                if (PrinterHelper.isLog) {
                    PrinterHelper.bytetohex(bytes);
                }
                if (PrinterHelper.isWriteLog){
                    if (PrinterHelper.isHex){
                        String logStr = PrinterHelper.bytetohex(bytes);
                        if(PrinterHelper.isTime){
                            logStr = PrinterCheck.now()+" Writer:"+logStr;
                        }
                        AppUtils.writeToExternalStorage(context, logStr.getBytes(), "Print_SDK", "SDK_log.txt",true,true);
                    }else {
                        AppUtils.writeToExternalStorage(context, bytes, "Print_SDK", "SDK_log.txt",true,true);
                    }
                }
                // Returns the full input length on success. -1 means either no open stream or an
                // IOException during the transfer, and in that case some chunks may already have
                // been sent.
                return count;
            }
        } catch (java.io.IOException ex){
            String error1 = ex.getMessage();
            return -1;
        }
        return -1;
    }

    @Override
    public byte[] readRetry(int waitTime) {
        int i = 0;
        byte[] bytes = new byte[0];
        if (inputStream == null) {
            return bytes;
        }
        // Unlike read, waitTime here counts tenths of a second: each empty poll sleeps a fixed 100
        // ms, so waitTime 30 allows up to 300 polls, about 30 seconds.
        while (i < waitTime * 10) {
            try {
                int count = inputStream.available();
                if (count > 0) {
                    bytes = new byte[count];
                    inputStream.read(bytes);
                    i = waitTime * 10 + 1;
                    if (PrinterHelper.isLog) {
                        PrinterHelper.bytetohex(bytes);
                    }
                    if (PrinterHelper.isReadLog){
                        String logStr = PrinterHelper.bytetohex(bytes);
                        if(PrinterHelper.isTime){
                            logStr = PrinterCheck.now()+" Read:"+logStr;
                        }
                        AppUtils.writeToExternalStorage(context, logStr.getBytes(), "Print_SDK", "SDK_log.txt",true,true);
                    }
                } else {
                    Thread.sleep(100);
                    i ++;
                }
            }catch (Exception ex){
                String error = String.valueOf(ex.getMessage());
                break;
            }
        }
        return bytes;
    }

    @Override
    public boolean close() {
        // Closes the input stream, output stream and socket in that order and nulls each one, so a
        // repeated call does nothing. If one close throws, the later ones are skipped and false is
        // returned.
        try {
            if (inputStream != null) {
                inputStream.close();
                inputStream = null;
            }

            if (outputStream != null) {
                outputStream.close();
                outputStream = null;
            }

            if (socket != null) {
                socket.close();
                socket = null;
            }
            return true;

        } catch (IOException ex) {
            System.out.println("BTO_ConnectDevice close " + ex.getMessage());
            return false;
        }
    }

    @SuppressLint("NewApi")
    public int connect(String address) {
        // Stops any device scan before connecting; below, the cancel is retried up to five times,
        // 500 ms apart, while discovery still reports active.
        adapter.cancelDiscovery();
        lastAddress = address.toUpperCase();
        // Accepts only an address that contains colons and is exactly 17 characters long, six
        // two-digit hex groups with five colons; anything else returns -2 before any Bluetooth
        // call.
        if(lastAddress != null && lastAddress.contains(":")){
            if(lastAddress.length() !=17){
                return -2;
            }
        }else {
            return -2;
        }
        try {
            device = adapter.getRemoteDevice(lastAddress);
            // First attempt: an insecure RFCOMM socket located through the SPP service record.
            socket = device.createInsecureRfcommSocketToServiceRecord(sppUuid);
            adapter.cancelDiscovery();
            if (adapter.isDiscovering()) {
                for (int retry = 0; retry < 5; ++retry) {
                    Thread.sleep(500);
                    if (adapter.cancelDiscovery()) {
                        break;
                    }
                }
            }
            socket.connect();
        } catch (Exception connectError) {
            try { if (socket != null) socket.close(); } catch (IOException closeError) { }
            // fall back to the hidden createRfcommSocket(int) method on channel 1
            try {
                socket = (BluetoothSocket) device.getClass().getMethod("createRfcommSocket", int.class).invoke(device, 1);
                if (adapter.isDiscovering()) {
                    for (int i = 0; i < 5; ++i) {
                        Thread.sleep(500);
                        if (adapter.cancelDiscovery()) {
                            break;
                        }
                    }
                }
                socket.connect();
            } catch (Exception error) {
                try { if (socket != null) socket.close(); } catch (IOException closeError) { }
                String ex = error.getMessage();
                return -1;
            }
        }
        // Return codes: 0 means connected and model verified, -1 a socket or stream failure, -2 a
        // bad address, -3 a model mismatch (the connection is closed again), -4 any other
        // exception during the check.
        try {
            boolean connectedFlag = true;
            try {
                inputStream = socket.getInputStream();
                outputStream = socket.getOutputStream();
            } catch (IOException streamError) {
                String ex = streamError.getMessage();
                connectedFlag = false;
            }
            if (!connectedFlag) {
                close();
                return -1;
            }
            // The connection stays open only if PrinterCheck.verifyModel accepts deviceCode;
            // otherwise close() releases the streams and socket before -3 is returned.
            if (new PrinterCheck().verifyModel(deviceCode)) {
                return 0;
            }
            close();
            return -3;
        } catch (Exception e) {
            close();
            return  -4;
        }
    }
}
