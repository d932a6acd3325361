/*
 * Builds a cloud message fetch for one contact from a start timestamp, a message count and known
 * message ids. Replies are typed as CloudMsgResponse.
 */
package im.socket.request;

import app.util3.AppUtils;
import app.socket.message.CmdTable;
import app.socket.message.SocketCommand;
import app.im.response.CloudMsgResponse;
import com.squareup.wire.Message;
import com.ralsavex.im.module.data.pb.CZZGetCloudMsgReq;

import java.util.ArrayList;
import java.util.List;

public class CloudMsgRequest extends BaseSocketRequest<CloudMsgResponse> {
    public long startTimestamp;
    public Integer msgCount;
    public List<Long> msgIds;
    public long contactUid = 0;

    @Override
    public SocketCommand getCommand() {
        CmdTable.CLOUD_MSG.listenerClass = CloudMsgResponse.class;
        return CmdTable.CLOUD_MSG;
    }

    @Override
    public Message buildMessage() {
        // This check for missing parameters does not stop the build; a zero timestamp, zero
        // contact or null count is still sent as is.
        if (startTimestamp == 0 || msgCount == null || msgIds == null || contactUid == 0) {
            String s = getCommand().toString() + ":lack param startTime = " + startTimestamp + " msgCount = " + msgCount + " local_msg_id= " + msgIds + " uid= " + contactUid;
            AppUtils.isAvailable();
        }
        // Replaces a null id list in the field itself, so later builds from this object reuse the
        // empty list.
        if (msgIds == null) {
            msgIds = new ArrayList<>();
        }
        return new CZZGetCloudMsgReq.Builder()
                .start_timestamp(startTimestamp)
                .msg_count(msgCount)
                .contact_uid(contactUid)
                .msg_id(msgIds)
                .build();
    }
}
