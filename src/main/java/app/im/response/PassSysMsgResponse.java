package app.im.response;

import com.ralsavex.im.module.data.pb.CZZGetCloudMsgResp;

import java.io.IOException;

/**
 * 离线系统消息
 */
public class PassSysMsgResponse extends BaseResponse2 {
    public CZZGetCloudMsgResp response;

    @Override
    public boolean decode(byte[] data) {
        if (data == null) {
            return true;
        }
        try {
            response = CZZGetCloudMsgResp.ADAPTER.decode(data);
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
