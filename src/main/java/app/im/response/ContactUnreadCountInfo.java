package app.im.response;

import com.ralsavex.im.module.data.pb.CZZContactUnreadCountInfo;

import java.io.IOException;

/**
 * 推送：联系人未读数重置
 */
public class ContactUnreadCountInfo extends BaseResponse2 {
    public CZZContactUnreadCountInfo response;

    @Override
    public boolean decode(byte[] data) {
        if (data == null) {
            return true;
        }
        try {
            response = CZZContactUnreadCountInfo.ADAPTER.decode(data);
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
