/*
 * Builds a recent contacts query from a count, a start timestamp and message type filters, with
 * replies typed as UserRecentContactsResponse.
 */
package im.socket.request;

import app.util3.AppUtils;
import app.socket.message.CmdTable;
import app.socket.message.SocketCommand;
import app.im.response.UserRecentContactsResponse;
import com.squareup.wire.Message;
import com.ralsavex.im.module.data.pb.CZZUserRecentContactsReq;

import java.util.ArrayList;
import java.util.List;

public class RecentContactsRequest extends BaseSocketRequest<UserRecentContactsResponse> {

    public int count;
    public long startTimestamp;
    public List<Integer> msgTypes;

    @Override
    public SocketCommand getCommand() {
        CmdTable.RECENT_CONTACTS.listenerClass = UserRecentContactsResponse.class;
        return CmdTable.RECENT_CONTACTS;
    }

    @Override
    public Message buildMessage() {
        // A zero count, a zero timestamp or null types are only flagged; the build goes on with
        // those values.
        if (count == 0 || msgTypes == null || startTimestamp == 0) {
            String s = getCommand().toString() + ":lack param count = " + count + " msgType = " + msgTypes + " time " + startTimestamp;
            AppUtils.isAvailable();
        }
        // A null type list is replaced in the field itself, so the request sends an empty filter
        // list.
        if (msgTypes == null) {
            msgTypes = new ArrayList<>();
        }
        return new CZZUserRecentContactsReq.Builder()
                .count(count)
                .msg_type(msgTypes)
                .start_timestamp(startTimestamp)
                .build();
    }
}
