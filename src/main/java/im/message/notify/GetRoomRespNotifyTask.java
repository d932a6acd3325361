/*
 * Runnable that passes one CZZGetRoomResp to onRoomLoaded on each RoomListener of a
 * RoomNotifyDispatcher.
 */
package im.message.notify;

import com.ralsavex.im.module.data.pb.zzmedia.CZZGetRoomResp;

import h.d0.im.listener.RoomListener;

import java.util.List;

public class GetRoomRespNotifyTask implements Runnable {
    public final RoomNotifyDispatcher dispatcher;
    public final CZZGetRoomResp response;

    public GetRoomRespNotifyTask(RoomNotifyDispatcher dispatcher, CZZGetRoomResp response) {
        this.dispatcher = dispatcher;
        this.response = response;


    }

    @Override
    public void run() {
        // Listeners are read when run; the same response object goes to each of them.
        List<RoomListener> list = dispatcher.getListeners();
        for (RoomListener listener : list
                ) {
            listener.onRoomLoaded(response);
        }
    }
}
