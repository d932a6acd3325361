/*
 * Builds the reset of one contact's unread count up to a message id, with an extra info id, and
 * replies typed as ResetContactUnreadCountResponse.
 */
package im.socket.request;

import app.util3.AppUtils;
import app.socket.message.CmdTable;
import app.socket.message.SocketCommand;
import app.im.response.ResetContactUnreadCountResponse;
import com.squareup.wire.Message;
import com.ralsavex.im.module.data.pb.CZZResetContactUnreadCountReq;

public class ResetUnreadCountRequest extends BaseSocketRequest<ResetContactUnreadCountResponse> {
    public long contactUid;
    public long msgId;
    public long infoId;

    @Override
    public SocketCommand getCommand() {
        CmdTable.RESET_UNREAD_COUNT.listenerClass = ResetContactUnreadCountResponse.class;
        return CmdTable.RESET_UNREAD_COUNT;
    }

    @Override
    public Message buildMessage() {
        // Only the contact and message ids are checked, and only as a flag. infoId is sent
        // unchecked, even as 0.
        if (contactUid == 0 || msgId == 0) {
            getCommand().toString();
            AppUtils.isAvailable();
        }

        return new CZZResetContactUnreadCountReq.Builder()
                .contact_uid(contactUid)
                .msg_id(msgId)
                .info_id(infoId)
                .build();
    }
}
