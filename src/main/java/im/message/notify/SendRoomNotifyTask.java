/*
 * Runnable that passes one CZZSendRoomNotify to onRoomNotified on each RoomListener of a
 * RoomNotifyDispatcher.
 */
package im.message.notify;

import com.ralsavex.im.module.data.pb.zzmedia.CZZSendRoomNotify;

import h.d0.im.listener.RoomListener;

import java.util.List;

public class SendRoomNotifyTask implements Runnable {
    public final RoomNotifyDispatcher dispatcher;
    public final CZZSendRoomNotify response;

    public SendRoomNotifyTask(RoomNotifyDispatcher dispatcher, CZZSendRoomNotify response) {
        this.dispatcher = dispatcher;
        this.response = response;


    }

    @Override
    public void run() {
        // Listeners are read when run; every one receives the same notify object.
        List<RoomListener> list = dispatcher.getListeners();
        for (RoomListener listener : list
                ) {
            listener.onRoomNotified(response);
        }
    }
}
