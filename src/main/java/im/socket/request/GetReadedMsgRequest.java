/*
 * Builds a query for read-message state with one peer uid, with replies typed as
 * ReadedMsgResponse.
 */
package im.socket.request;

import app.util3.AppUtils;
import app.socket.message.CmdTable;
import app.socket.message.SocketCommand;
import app.im.response.ReadedMsgResponse;
import com.squareup.wire.Message;
import com.ralsavex.im.module.data.pb.CZZGetReadedMsgReq;

public class GetReadedMsgRequest extends BaseSocketRequest<ReadedMsgResponse> {
    public long toUid;

    @Override
    public SocketCommand getCommand() {
        CmdTable.GET_READED_MSG.listenerClass = ReadedMsgResponse.class;
        return CmdTable.GET_READED_MSG;
    }

    @Override
    public Message buildMessage() {
        // A zero uid is only flagged here; the request is still built with to_uid 0.
        if (toUid == 0) {
            getCommand().toString();
            AppUtils.isAvailable();
        }
        return new CZZGetReadedMsgReq.Builder()
                .to_uid(toUid)
                .build();
    }
}
