/*
 * Builds a fetch of past system messages from a boxed start timestamp and count, with replies
 * typed as PassSysMsgResponse.
 */
package im.socket.request;

import app.socket.message.CmdTable;
import app.socket.message.SocketCommand;
import app.im.response.PassSysMsgResponse;
import com.squareup.wire.Message;
import com.ralsavex.im.module.data.pb.CZZGetPassSysMsgReq;

import java.util.ArrayList;

public class GetPassSysMsgRequest extends BaseSocketRequest<PassSysMsgResponse> {
    public Long startTimestamp;
    public Integer msgCount;

    @Override
    public SocketCommand getCommand() {
        CmdTable.GET_PASS_SYS_MSG.listenerClass = PassSysMsgResponse.class;
        return CmdTable.GET_PASS_SYS_MSG;
    }

    @Override
    public Message buildMessage() {
        // The message id list is always sent empty, and the boxed fields are passed through even
        // when null.
        return new CZZGetPassSysMsgReq.Builder()
                .msg_count(msgCount)
                .msg_id(new ArrayList<>())
                .start_timestamp(startTimestamp)
                .build();
    }
}
