package app.im.response;

import com.ralsavex.im.module.data.pb.CZZCloudMsgInfo;
import com.squareup.wire.ProtoAdapter;

/**
 * 推送：一条系统消息
 */
public class SystemMessageNotifyResponse extends GenericResponse<CZZCloudMsgInfo> {
    @Override
    public ProtoAdapter<CZZCloudMsgInfo> adapter() {
        return CZZCloudMsgInfo.ADAPTER;
    }
}
