/*
 * Callback contract for network changes: one call when the network type switches and another when
 * the connection drops.
 */
package filetransfer.netmonitor;

import com.ralsavex.module.filetransfer.netmonitor.NetUtils$NetType;

public interface NetworkChangeListener {

    /**
     * 网络类型切换
     * @param type 目前的网络类型
     */
    void onNetTypeChanged(NetUtils$NetType type);

    /**
     * 网络断开
     */
    void onNetDisconnected();
}
