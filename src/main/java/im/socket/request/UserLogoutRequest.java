/*
 * Builds the empty logout packet, and uses the base request without a reply type.
 */
package im.socket.request;

import app.socket.message.CmdTable;
import app.socket.message.SocketCommand;
import com.squareup.wire.Message;
import com.ralsavex.im.module.data.pb.CZZUserLogoutReq;

public class UserLogoutRequest extends BaseSocketRequest {

    @Override
    public SocketCommand getCommand() {
        // No reply type is written onto the table entry for logout.
        return CmdTable.USER_LOGOUT;
    }

    @Override
    public Message buildMessage() {
        return new CZZUserLogoutReq.Builder().build();
    }
}
