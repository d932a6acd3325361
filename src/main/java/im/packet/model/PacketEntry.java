package im.packet.model;

import app.im.callback.MsgStatusProvider;
import app.socket.SocketConfig;

/**
 * 一个请求的信封参数：请求序号、发送者 uid，以及当前连接配置的协议版本与客户端类型
 */
public class PacketEntry {
    public int seq;
    public long uid;
    public MsgStatusProvider callback;
    public String protocolVersion;
    public int clientType;

    public PacketEntry(int seq, long uid, MsgStatusProvider callback) {
        this.seq = seq;
        this.uid = uid;
        this.callback = callback;
        SocketConfig config = SocketConfig.getInstance();
        this.protocolVersion = config.protocolVersion;
        this.clientType = config.clientType;
    }
}
