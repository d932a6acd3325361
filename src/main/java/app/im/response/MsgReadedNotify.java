package app.im.response;

import com.ralsavex.im.module.data.pb.CZZMsgReadedNotify;

import java.io.IOException;

/**
 * 推送：对方已读
 */
public class MsgReadedNotify extends BaseResponse2 {
    public CZZMsgReadedNotify response;

    @Override
    public boolean decode(byte[] data) {
        if (data == null) {
            return true;
        }
        try {
            response = CZZMsgReadedNotify.ADAPTER.decode(data);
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
