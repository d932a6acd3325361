/*
 * Implements PrinterPort over a TCP socket. Each read, write and close runs on its own worker
 * thread that is joined at once, so each call blocks the caller until its worker ends. host,
 * model, socket and port are static and shared with ConnectThread, which fills them and sets this
 * instance's input, output and status, and the inner threads use those streams directly. Writes
 * are copied, sent in blocks of 10240 bytes and optionally logged. Reads poll the input until data
 * arrives or the timeout runs out.
 */
package printer;

import android.content.Context;

import app.util3.AppUtils;

import cpcl.PrinterHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class PrinterConnection implements PrinterPort {
    public static String host = "";
    public static String model = "";
    public static Socket socket = null;
    public static int port = 0;
    public InputStream input;
    public OutputStream output;
    public Context context;

    /**
     * ConnectThread sets this to 0 on success, -3 when the model check fails, and -1 on any other
     * failure.
     */
    public int status = -1;

    /**
     * @param context
     * @param Model Printer model
     */
    public PrinterConnection(Context context, String Model) {
        // The model is static, so a later instance replaces it for all instances, and
        // ConnectThread verifies against the latest value.
        model = Model;
        this.context = context;
    }


    @Override
    public byte[] read(int millisecond) {
        // Returns an empty array if the wait is interrupted, or if the worker read nothing before
        // its timeout.
        ReadThread readThread = new ReadThread(millisecond);
        readThread.start();
        try {
            readThread.join();
        } catch (InterruptedException e) {
            return new byte[0];
        }
        return readThread.data;
    }

    @Override
    public int write(byte[] data) {
        // Returns the worker's result: 1 when every block was written and -1 on any exception. A
        // null array throws here, before the try.
        int len = data.length;
        int writeResult = 1;
        try {
            byte[] byte1 = new byte[len];
            for (int i = 0; i < len; i++) {
                byte1[i] = data[0 + i];
            }
            if (PrinterHelper.isLog) PrinterHelper.logcat("Writer:" + PrinterHelper.bytetohex(data));
            WriteThread writeThread = new WriteThread();
            writeThread.setData(byte1);
            writeThread.start();
            writeThread.join();
            writeResult = writeThread.result;
        } catch (Exception e4) {
            e4.getMessage();
            writeResult = -1;
        }
        return writeResult;
    }

    @Override
    public byte[] readSeconds(int seconds) {
        // For example, 3 seconds becomes 3000 ms. A value above 2147483 seconds overflows int.
        return read(seconds * 1000);
    }

    @Override
    public boolean disconnect() {
        // Returns false if waiting for the close worker is interrupted.
        boolean closed = false;
        try {
            CloseThread closeThread = new CloseThread();
            closeThread.start();
            closeThread.join();
            closed = closeThread.success;
        } catch (Exception e) {
            e.getMessage();
        }
        return closed;
    }

    public class ReadThread extends Thread {

        public int timeout = 0;
        public byte[] data = new byte[0];

        public ReadThread(int i) {
            this.timeout = i;
        }

        @Override
        public void run() {
            super.run();
            try {
                int time = 0;
                String mReadMsg = "";
                // Polls in steps of timeout / 10 ms (at least 1 ms), so 2000 gives 200 ms steps and at most 10
                // polls. A timeout of 0 or less skips the loop and returns the empty array.
                while (time < timeout) {
                    // A null input, because the connection was closed or never opened, ends the
                    // read with an empty array.
                    if (input == null) return;
                    int available = input.available();
                    if (available > 0) {
                        // Only the bytes available at this moment are taken. Anything that arrives
                        // later stays in the stream for the next read.
                        data = new byte[available];
                        byte[] mBuffer = new byte[available];
                        input.read(mBuffer);
                        System.arraycopy(mBuffer, 0, data, 0, available);
                        mReadMsg = PrinterHelper.bytetohex(data);
                        if (PrinterHelper.isLog) PrinterHelper.logcat("Read:" + mReadMsg);
                        // Pushing time past the timeout ends the loop after the first chunk of
                        // data.
                        time = timeout + 1;
                    } else {
                        try {
                            Thread.sleep(Math.max(1, timeout / 10));
                            time += Math.max(1, timeout / 10);
                        } catch (InterruptedException e4) {
                            return;
                        }
                    }
                }
            } catch (IOException e) {
                return;
            }
        }
    }

    public class CloseThread extends Thread {
        public boolean success = false;

        @Override
        public void run() {
            super.run();
            try {
                // Closes input, then output, then the shared static socket, and nulls each one so
                // that later reads and writes see them as closed. Closing the socket affects every
                // instance. A 500 ms pause follows.
                if (input != null) {
                    input.close();
                    input = null;
                }
                if (output != null) {
                    output.close();
                    output = null;
                }
                if (socket != null) {
                    socket.close();
                    socket = null;
                }
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e3) {
                    e3.getMessage();
                    success = false;
                }
                success = true;
            } catch (IOException e1) {
                e1.getMessage();
                success = false;
            }
        }
    }

    public class WriteThread extends Thread {
        public byte[] data;
        /**
         * Stays 1 unless an exception occurs during sending or logging.
         */
        public int result = 1;

        public void setData(byte[] data) {
            this.data = data.clone();
        }

        @Override
        public void run() {
            super.run();
            try {
                // For example, 25000 bytes go out as writes of 10240, 10240 and 4520, each
                // flushed.
                int blockSize = 10240;
                byte[] bs = new byte[blockSize];
                int remaining = data.length;
                while (remaining > 0) {
                    int chunkSize = Math.min(remaining, blockSize);
                    // data.length - remaining is the offset of the first byte not yet sent.
                    System.arraycopy(data, data.length - remaining, bs, 0, chunkSize);
                    output.write(bs, 0, chunkSize);
                    output.flush();
                    remaining -= chunkSize;
                }
                // Logging runs only after all blocks are sent. It writes hex text with an optional
                // timestamp, or else the raw bytes, to SDK_log.txt under Print_SDK. An exception
                // here still sets result to -1, even though the data was already sent.
                if (PrinterHelper.isWriteLog) {
                    if (PrinterHelper.isHex) {
                        String mWriteMsg = PrinterHelper.bytetohex(data);
                        if (PrinterHelper.isTime) {
                            mWriteMsg = PrinterCheck.now() + " Writer:" + mWriteMsg;
                        }
                        AppUtils.writeToExternalStorage(context, mWriteMsg.getBytes(), "Print_SDK", "SDK_log.txt", true, true);
                    } else {
                        AppUtils.writeToExternalStorage(context, data, "Print_SDK", "SDK_log.txt", true, true);
                    }
                }
            } catch (Exception e) {
                e.getMessage();
                result = -1;
            }
        }
    }

}
