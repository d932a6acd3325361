/*
 * Builds an outgoing chat message with sender, receiver, payload, type, time and client id. The
 * base send skips its network pre-check for this class, and replies are typed as SendMsgResponse.
 */
package im.socket.request;

import app.socket.message.CmdTable;
import app.socket.message.SocketCommand;
import app.im.response.SendMsgResponse;
import com.squareup.wire.Message;
import com.ralsavex.im.module.data.pb.CZZSendMsgReq;
import com.ralsavex.im.module.data.pb.EZZUserType;

public class SendMsgRequest extends BaseSocketRequest<SendMsgResponse> {
    public long fromUid;
    public long toUid;
    public String msgData;
    public Integer msgType;
    public long time;
    public long clientMsgId;
    public EZZUserType userType;

    @Override
    public SocketCommand getCommand() {
        CmdTable.SEND_MSG.listenerClass = SendMsgResponse.class;
        return CmdTable.SEND_MSG;
    }

    @Override
    public Message buildMessage() {
        // A null userType is sent as ZZ_USER_UNKNOWN, and notice_msg is always left null.
        return new CZZSendMsgReq.Builder()
                .client_msg_id(clientMsgId)
                .from_uid(fromUid)
                .msg_data(msgData)
                .msg_type(msgType)
                .notice_msg(null)
                .req_user_type((userType == null ? EZZUserType.ZZ_USER_UNKNOWN : userType).getValue())
                .time(time)
                .to_uid(toUid)
                .build();
    }
}
