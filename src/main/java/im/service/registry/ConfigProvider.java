package im.service.registry;

import im.socket.pbmsg.PbMsgSender;

/**
 * 发包器
 */
public interface ConfigProvider {
    class Holder2 {
        public static final PbMsgSender instance = new PbMsgSender();
    }
}
