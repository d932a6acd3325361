package app.im.response;

import com.ralsavex.im.module.data.pb.CZZGetReadedMsgResp;

import java.io.IOException;

/**
 * 对方读到的时间
 */
public class ReadedMsgResponse extends BaseResponse2 {
    public CZZGetReadedMsgResp response;

    public long getReadTime() {
        return response == null || response.read_time == null ? 0L : response.read_time;
    }

    @Override
    public boolean decode(byte[] data) {
        if (data == null) {
            return true;
        }
        try {
            response = CZZGetReadedMsgResp.ADAPTER.decode(data);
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
