/*
 * Keeps the round-robin position over a SocketConfig's IPs and ports. ImSocketClient.realConnect
 * advances serverIndex and portIndex, and each starts at -1 so the first pre-increment gives 0.
 */
package app.socket;

import java.util.ArrayList;

/**
 * IM端口地址指针
 */
public class AddressCursor {

    //服务列表
    public final SocketConfig serverList;
    //地址游标指针
    public int serverIndex = -1;
    //端口游标指针
    public int portIndex = -1;

    public AddressCursor(SocketConfig serverList) {
        this.serverList = serverList;
        synchronized (this) {
            ArrayList<String> ips = serverList.ips;
            ArrayList<Integer> ports = serverList.ports;
            ArrayList<Integer> tmpPorts = new ArrayList<>();
            if (ips == null || ports == null) {
                return;
            }
            int ipSize = ips.size();
            int portSize = ports.size();
            // Replaces the config's own port list so that each port appears once per IP. For
            // example, ips [a,b] and ports [p,q] give [p,p,q,q], and advancing both indexes in
            // step pairs a-p, b-p, a-q, b-q. No IPs gives an empty list, and null lists skip the
            // rewrite.
            for (int i = 0; i < ipSize * portSize; i++) {
                tmpPorts.add(ports.get(i / ipSize));
            }
            this.serverList.ports = tmpPorts;
        }
        serverIndex = -1;
        portIndex = -1;
    }
}
