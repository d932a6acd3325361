package im.service.registry;

import app.socket.listener.MsgListenerCenter;

/**
 * 按序号登记回调的中心，收包与发包两端共用这一个
 */
public class CodecHolder {
    public static final MsgListenerCenter codec = new MsgListenerCenter();
}
