package app.im.response;

import com.ralsavex.im.module.data.pb.CZZGetCloudMsgResp;

import java.io.IOException;

/**
 * 历史消息
 */
public class CloudMsgResponse extends BaseResponse2 {
    public CZZGetCloudMsgResp cloudMsgResp;

    @Override
    public boolean decode(byte[] data) {
        if (data == null) {
            return true;
        }
        try {
            cloudMsgResp = CZZGetCloudMsgResp.ADAPTER.decode(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cloudMsgResp != null;
    }

    @Override
    public String toString() {
        return String.valueOf(cloudMsgResp);
    }
}
