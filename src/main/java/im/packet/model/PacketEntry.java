package im.packet.model;

import app.im.callback.MsgStatusProvider;
import app.socket.SocketConfig;

/**
 * 一个请求的信封参数：type 为请求序号，timestamp 为发送者 uid，
 * configName 与 configVersion 为当前连接配置的协议版本与客户端类型
 */
public class PacketEntry {
    public int type;
    public long timestamp;
    public MsgStatusProvider callback;
    public String configName;
    public int configVersion;

    public PacketEntry(int type, long timestamp, MsgStatusProvider callback) {
        this.type = type;
        this.timestamp = timestamp;
        this.callback = callback;
        SocketConfig config = SocketConfig.getInstance();
        this.configName = config.protocolVersion;
        this.configVersion = config.clientType;
    }
}
