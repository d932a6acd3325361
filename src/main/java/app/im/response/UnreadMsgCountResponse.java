package app.im.response;

import com.ralsavex.im.module.data.pb.CZZGetUnreadMsgCountResp;

import java.io.IOException;

/**
 * 未读总数
 */
public class UnreadMsgCountResponse extends BaseResponse2 {
    public CZZGetUnreadMsgCountResp response;

    @Override
    public boolean decode(byte[] data) {
        if (data == null) {
            return true;
        }
        try {
            response = CZZGetUnreadMsgCountResp.ADAPTER.decode(data);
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
