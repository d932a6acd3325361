/*
 * Builds the notice that messages with one peer uid were read, with replies typed as
 * MsgReadedResponse.
 */
package im.socket.request;

import app.util3.AppUtils;
import app.socket.message.CmdTable;
import app.socket.message.SocketCommand;
import app.im.response.MsgReadedResponse;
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
        // A zero uid does not block the build; the request still carries to_uid 0.
        if (toUid == 0) {
            getCommand().toString();
            AppUtils.isAvailable();
        }
        return new CZZMsgReadedReq.Builder()
                .to_uid(toUid)
                .build();
    }
}
