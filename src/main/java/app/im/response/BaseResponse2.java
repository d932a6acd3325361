package app.im.response;

import app.socket.message.SocketCommand;

/**
 * 一个回包或推送：channel 为它所属的命令，decode 解出包体
 */
public class BaseResponse2 {
    public SocketCommand channel;

    /**
     * Returns false when the body can't be decoded.
     */
    public boolean decode(byte[] data) {
        return true;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + channel + "}";
    }
}
