package app.im.response;

import com.ralsavex.im.module.data.pb.CZZUserRecentContactsResp;

import java.io.IOException;

/**
 * 有变化的联系人
 */
public class UserIncrementContactsResponse extends BaseResponse2 {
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
