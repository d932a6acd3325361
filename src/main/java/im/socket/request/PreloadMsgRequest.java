/*
 * Turns a list of per-contact preload requests into one preload message. Null entries are dropped.
 * A null id list inside an entry is replaced with an empty list on the caller's own object. The
 * entry count is reported as an event, and replies are typed as PreloadMsgResponse.
 */
package im.socket.request;

import app.util3.AppUtils;
import app.socket.message.CmdTable;
import app.socket.message.SocketCommand;
import app.im.response.PreloadMsgResponse;
import com.squareup.wire.Message;
import com.ralsavex.im.module.data.pb.CZZContactPreloadMsgInfo;
import com.ralsavex.im.module.data.pb.CZZPreloadMsgReq;

import java.util.ArrayList;
import java.util.List;

public class PreloadMsgRequest extends BaseSocketRequest<PreloadMsgResponse> {

    public List<PreloadContactInfo> contactInfos;

    @Override
    public SocketCommand getCommand() {
        CmdTable.PRELOAD_MSG.listenerClass = PreloadMsgResponse.class;
        return CmdTable.PRELOAD_MSG;
    }

    @Override
    public Message buildMessage() {
        List<CZZContactPreloadMsgInfo> infos = new ArrayList<>();
        if (contactInfos != null) {
            // Each surviving entry becomes one contact info. For example, a list of [a, null, b]
            // yields two infos.
            for (PreloadContactInfo contactInfo : contactInfos) {
                if (contactInfo == null) {
                    continue;
                }
                if (contactInfo.msgIds == null) {
                    contactInfo.msgIds = new ArrayList<>();
                }
                infos.add(new CZZContactPreloadMsgInfo.Builder()
                        .msg_count(contactInfo.msgCount)
                        .msg_id(contactInfo.msgIds)
                        .contact_uid(contactInfo.contactUid)
                        .build());
            }
        }
        // An empty result is still built and sent; this check does not stop it.
        if (infos.size() == 0) {
            getCommand().toString();
            AppUtils.isAvailable();
        }
        AppUtils.reportLegoEvent("socket", "preloadMsgParams", "infoCount", String.valueOf(infos.size()));
        return new CZZPreloadMsgReq.Builder().contact_infos(infos).build();
    }

    /**
     * Per-contact input: how many messages, which known ids, and which contact. A new instance
     * starts with an empty id list.
     */
    public static class PreloadContactInfo {
        public int msgCount;
        public List<Long> msgIds = new ArrayList<>();
        public long contactUid;
    } ;
}
