package im.service.registry;

import app.socket.ImSocketClient;

/**
 * IM 连接客户端
 */
public class ClientHolder {
    public static final ImSocketClient client = new ImSocketClient();
}
