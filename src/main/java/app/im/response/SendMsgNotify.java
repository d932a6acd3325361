package app.im.response;

import com.ralsavex.im.module.data.pb.CZZSendMsgNotify;

import java.io.IOException;

/**
 * 推送：新的单聊消息
 */
public class SendMsgNotify extends BaseResponse2 {
    public CZZSendMsgNotify response;

    @Override
    public boolean decode(byte[] data) {
        if (data == null) {
            return true;
        }
        try {
            response = CZZSendMsgNotify.ADAPTER.decode(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response != null;
    }

    @Override
    public String toString() {
        return String.valueOf(response);
    }
}
