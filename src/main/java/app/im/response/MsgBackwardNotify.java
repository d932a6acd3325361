package app.im.response;

import com.ralsavex.im.module.data.pb.CZZMsgBackwardNotify;

import java.io.IOException;

/**
 * 推送：消息撤回
 */
public class MsgBackwardNotify extends BaseResponse2 {
    public CZZMsgBackwardNotify response;

    public long getMsgId() {
        return response == null || response.msg_id == null ? 0L : response.msg_id;
    }

    public long getFromUid() {
        return response == null || response.from_uid == null ? 0L : response.from_uid;
    }

    @Override
    public boolean decode(byte[] data) {
        if (data == null) {
            return true;
        }
        try {
            response = CZZMsgBackwardNotify.ADAPTER.decode(data);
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
