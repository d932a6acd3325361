/*
 * Builds the empty keep-alive packet. The base send leaves the reconnect strategy alone for this
 * command.
 */
package im.socket.request;

import app.socket.message.CmdTable;
import app.socket.message.SocketCommand;
import app.im.response.UserKeepAliveResponse;
import com.squareup.wire.Message;
import com.ralsavex.im.module.data.pb.CZZUserKeepAliveReq;

public class UserKeepAliveRequest extends BaseSocketRequest<UserKeepAliveResponse> {

    @Override
    public SocketCommand getCommand() {
        // Unlike most requests, no reply type is written onto the table entry.
        return CmdTable.USER_KEEP_ALIVE;
    }

    @Override
    public Message buildMessage() {
        return new CZZUserKeepAliveReq.Builder().build();
    }
}
