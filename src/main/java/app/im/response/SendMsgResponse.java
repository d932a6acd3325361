package app.im.response;

import com.ralsavex.im.module.data.pb.CZZSendMsgResp;

import java.io.IOException;

/**
 * 发消息结果
 */
public class SendMsgResponse extends BaseResponse2 {
    public CZZSendMsgResp response;

    /**
     * 1: sent with a risk tip, 2: refused; 0 when there is no body.
     */
    public int getUiCode() {
        return response == null || response.ui_code == null ? 0 : response.ui_code;
    }

    @Override
    public boolean decode(byte[] data) {
        if (data == null) {
            return true;
        }
        try {
            response = CZZSendMsgResp.ADAPTER.decode(data);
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
