/*
 * Holds socket settings (protocol and client identity, heartbeat period, candidate addresses and
 * timeout) in one lazily created shared instance, which also owns a lazily built AddressCursor.
 */
package app.socket;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class SocketConfig {
    public String protocolVersion = "12";
    public int clientType;
    public String clientVersion;
    /**
     * 心跳时间
     */
    public int heartbeatSeconds = 15;
    /**
     * ips
     */
    public ArrayList<String> ips = new ArrayList<>();
    /**
     * ports
     */
    public ArrayList<Integer> ports = new ArrayList<>();

    public String serverHost = "192.168.183.78";
    public int serverPort = 58001;
    /**
     * socket超时时间，ms为单位
     */
    public long timeoutMillis = 50000;

    public static SocketConfig instance;

    public AddressCursor addressCursor;

    /**
     * Creates the instance on first call without locking, unlike getAddressCursor.
     */
    @NonNull
    public static SocketConfig getInstance() {
        if (instance == null) {
            instance = new SocketConfig();
        }
        return instance;
    }

    /**
     * Synchronized so that concurrent first callers get the same cursor.
     */
    @NonNull
    public final synchronized AddressCursor getAddressCursor() {
        if (addressCursor == null) {
            addressCursor = new AddressCursor(this);
        }
        return addressCursor;
    }
}
