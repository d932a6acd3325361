package app.im.response;

import com.ralsavex.im.module.data.pb.CZZGetCloudMsgResp;

import java.io.IOException;

/**
 * 预加载的消息
 */
public class PreloadMsgResponse extends BaseResponse2 {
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
