package h.d0.im.listener;

import com.ralsavex.im.module.data.pb.zzmedia.CZZGetRoomResp;
import com.ralsavex.im.module.data.pb.zzmedia.CZZSendRoomNotify;

/**
 * the room listener
 */
public interface RoomListener extends ImListener {

    /**
     * called when get room list
     *
     * @param response the room response
     */
    void onRoomLoaded(CZZGetRoomResp response);

    /**
     * called when received an room notification
     *
     * @param notify the room notification
     */
    void onRoomNotified(CZZSendRoomNotify notify);
}
