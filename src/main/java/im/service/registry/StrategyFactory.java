package im.service.registry;

import app.im.socket.receive.SocketImpl;

/**
 * 底层 socket 通道
 */
public interface StrategyFactory {
    class Holder2 {
        public static final SocketImpl instance = new SocketImpl();
    }
}
