/*
 * Opens a TCP connection to a printer on a background thread and reports the result through the
 * given PrinterConnection's status: 0 when connected and the model check passes, -3 when the check
 * fails, and -1 otherwise. Host, port and socket go into PrinterConnection's static fields, so
 * every instance shares them. The streams are stored before the check runs, and a failed check
 * closes them with a joined CloseThread before -3 is set.
 */
package printer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Objects;

public class ConnectThread extends Thread {
    public final PrinterConnection printer;
    public final String host;
    public final String port;

    public ConnectThread(PrinterConnection printer, String host, String port){
        this.printer = printer;
        this.host = host;
        this.port = port;
    }

    @Override
    public void run() {
        // The host is stored before the port is parsed, so a port such as "abc" still leaves the
        // new host in place while status becomes -1.
        PrinterConnection.host = this.host;
        try {
            PrinterConnection.port = Integer.parseInt(this.port);
        } catch (NumberFormatException e) {
            this.printer.status = -1;
            return;
        }
        PrinterConnection printerConnection = this.printer;
        Objects.requireNonNull(printerConnection);
        // Status is reset to -1 so that only the successful path below can report 0. An empty
        // host, or a port of zero or less, stops here.
        printerConnection.status = -1;
        if (PrinterConnection.host.length() <= 0 || PrinterConnection.port <= 0) {
            return;
        }
        try {
            PrinterConnection.socket = new Socket();
            InetSocketAddress socketAddress = new InetSocketAddress(PrinterConnection.host, PrinterConnection.port);
            // The connect waits up to 5000 ms. A timeout or a refused connection ends in the
            // IOException branch.
            PrinterConnection.socket.connect(socketAddress, 5000);
            printerConnection.input = PrinterConnection.socket.getInputStream();
            printerConnection.output = PrinterConnection.socket.getOutputStream();
            if (new PrinterCheck().verifyModel(PrinterConnection.model)) {
                printerConnection.status = 0;
                return;
            }
            // Model check failed: close the connection before reporting the error
            try {
                Thread closeThread = printerConnection.new CloseThread();
                closeThread.start();
                closeThread.join();
            } catch (Exception e) {
            }
            printerConnection.status = -3;
        } catch (UnknownHostException e) {
            e.getMessage();
            this.printer.status = -1;
        } catch (IOException e2) {
            e2.getMessage();
            this.printer.status = -1;
        }
    }
}
