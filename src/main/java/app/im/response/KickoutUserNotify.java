package app.im.response;

import com.ralsavex.im.module.data.pb.CZZKickoutUserNotify;

import java.io.IOException;

/**
 * 推送：账号被踢下线
 */
public class KickoutUserNotify extends BaseResponse2 {
    public CZZKickoutUserNotify response;

    public int getFromSourceType() {
        return response == null || response.from_source_type == null ? -1 : response.from_source_type;
    }

    @Override
    public boolean decode(byte[] data) {
        if (data == null) {
            return true;
        }
        try {
            response = CZZKickoutUserNotify.ADAPTER.decode(data);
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
