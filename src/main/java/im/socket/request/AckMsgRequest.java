/*
 * Builds the acknowledgement for one message, identified by sender uid, receiver uid and message
 * id. The base class send path sends it, and replies are typed as AckMsgResponse.
 */
package im.socket.request;

import app.socket.message.CmdTable;
import app.socket.message.SocketCommand;
import app.im.response.AckMsgResponse;
import com.squareup.wire.Message;
import com.ralsavex.im.module.data.pb.CZZAckMsgReq;

public class AckMsgRequest extends BaseSocketRequest<AckMsgResponse> {
    public long fromUid;
    public long toUid;
    public long msgId;

    @Override
    public SocketCommand getCommand() {
        // Each call writes the reply type onto the shared ACK_MSG table entry before returning it.
        CmdTable.ACK_MSG.listenerClass = AckMsgResponse.class;
        return CmdTable.ACK_MSG;
    }

    @Override
    public Message buildMessage() {
        return new CZZAckMsgReq.Builder()
                .from_uid(fromUid)
                .to_uid(toUid)
                .msg_id(msgId)
                .build();
    }
}
