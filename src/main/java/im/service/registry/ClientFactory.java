package im.service.registry;

import app.socket.KeepAliveManager;

/**
 * 心跳管理
 */
public interface ClientFactory {
    class Holder2 {
        public static final KeepAliveManager instance = new KeepAliveManager();
    }
}
