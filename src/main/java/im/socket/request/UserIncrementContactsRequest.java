/*
 * Builds an incremental contacts query from an end timestamp and a count, with replies typed as
 * UserIncrementContactsResponse.
 */
package im.socket.request;

import app.socket.message.CmdTable;
import app.socket.message.SocketCommand;
import app.im.response.UserIncrementContactsResponse;
import com.squareup.wire.Message;
import com.ralsavex.im.module.data.pb.CZZUserIncrementContactsReq;

import java.util.ArrayList;

public class UserIncrementContactsRequest extends BaseSocketRequest<UserIncrementContactsResponse> {

    public long endTimestamp;
    public int count;

    @Override
    public SocketCommand getCommand() {
        CmdTable.USER_INCREMENT_CONTACTS.listenerClass = UserIncrementContactsResponse.class;
        return CmdTable.USER_INCREMENT_CONTACTS;
    }

    @Override
    public Message buildMessage() {
        // The message type filter is always sent as an empty list.
        return new CZZUserIncrementContactsReq.Builder()
                .count(count)
                .end_timestamp(endTimestamp)
                .msg_type(new ArrayList<>())
                .build();
    }
}
