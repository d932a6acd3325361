package app.im.notify3;

import com.ralsavex.im.module.interf.IException;

import app.im.response.BaseResponse2;
import app.im.response.RoomNotifyResponse;
import app.socket.listener.BaseListener;
import app.socket.message.CmdTable;
import app.socket.message.SocketCommand;
import im.message.notify.RoomNotifyDispatcher;
import im.message.notify.SendRoomNotifyTask;
import im.support.ThreadDispatcher;

/**
 * 房间通知：交给房间监听者
 */
public class VoiceRoomNotify extends BaseListener {

    public volatile static VoiceRoomNotify instance;

    public static VoiceRoomNotify getInstance() {
        if (instance == null) {
            synchronized (VoiceRoomNotify.class) {
                if (instance == null) {
                    instance = new VoiceRoomNotify();
                }
            }
        }
        return instance;
    }

    @Override
    public SocketCommand getCommand() {
        return CmdTable.VOICE_ROOM_NOTIFY;
    }

    @Override
    public boolean handleData(BaseResponse2 baseResponse) {
        RoomNotifyResponse response = (RoomNotifyResponse) baseResponse;
        if (response.payload != null) {
            ThreadDispatcher.getInstance().postToMainThread(new SendRoomNotifyTask(RoomNotifyDispatcher.getInstance(), response.payload));
        }
        return true;
    }

    @Override
    public void onError(IException exception) {
    }
}
