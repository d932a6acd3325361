package im.socket.request;

import app.im.base.log.LogConfig;
import app.socket.message.CmdTable;
import app.socket.message.SocketCommand;
import app.im.response.MsgReadedResponse;
import support.log.DebugLog;
import com.squareup.wire.Message;
import com.ralsavex.im.module.data.pb.CZZMsgReadedReq;

public class MsgReadedRequest extends BaseSocketRequest<MsgReadedResponse> {
    public long toUid;
    @Override
    public SocketCommand getCommand() {
        CmdTable.MSG_READED.listenerClass = MsgReadedResponse.class;
        return CmdTable.MSG_READED;
    }

    @Override
    public Message buildMessage() {
        // A zero toUid is treated as unset but only logged; the request still goes out with to_uid
        // 0.
        if (toUid == 0) {
            getCommand().toString();
            int level = LogConfig.level;
            DebugLog.print();
        }
        return new CZZMsgReadedReq.Builder()
                .to_uid(toUid)
                .build();
    }
}
