package app.im.response;

import com.ralsavex.im.module.data.pb.CZZUserRecentContactsResp;

import java.io.IOException;

/**
 * 最近联系人
 */
public class UserRecentContactsResponse extends BaseResponse2 {
    public CZZUserRecentContactsResp response;

    @Override
    public boolean decode(byte[] data) {
        if (data == null) {
            return true;
        }
        try {
            response = CZZUserRecentContactsResp.ADAPTER.decode(data);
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
