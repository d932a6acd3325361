package app.im.response;

import com.ralsavex.im.module.data.pb.zzmedia.CZZSendRoomNotify;
import com.squareup.wire.ProtoAdapter;

/**
 * 推送：房间通知
 */
public class RoomNotifyResponse extends GenericResponse<CZZSendRoomNotify> {
    @Override
    public ProtoAdapter<CZZSendRoomNotify> adapter() {
        return CZZSendRoomNotify.ADAPTER;
    }
}
