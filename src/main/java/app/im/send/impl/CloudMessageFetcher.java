/*
 * Loads one page of messages with a contact by combining the local message store with the server's
 * cloud history. It reads up to msgCount local rows from startTimestamp and sends their server ids
 * with a CloudMsgRequest. The response listener saves any cloud messages to the store, then
 * queries the store again so the caller gets the merged page. If the server answers with nothing
 * or fails, the local page is posted when it had rows; otherwise an error is posted. A logged-in
 * account is required.
 */
package app.im.send.impl;

import com.ralsavex.im.module.data.pb.CZZCloudMsgInfo;
import com.ralsavex.im.module.data.pb.CZZGetCloudMsgResp;
import com.ralsavex.im.module.excep.SocketErrorException;
import com.ralsavex.im.module.interf.IException;
import com.ralsavex.im.sdk.core.proxy.exception.UnloginException;
import com.ralsavex.im.sdk.db.bean.ContactsVo;
import com.ralsavex.im.sdk.db.bean.MessageVo;

import java.util.ArrayList;
import java.util.List;

import h.d0.j.b.c.manager.ContactsManager;
import h.d0.j.b.c.manager.MessageDaoMgr;
import im.common.ImHelper;
import im.login.AccountHolder;
import h.d0.j.b.b.contact.MessageLoader;
import app.im.send.callback.ResultCallback;
import im.service.registry.ImCallback;
import im.socket.request.CloudMsgRequest;
import app.im.response.BaseResponse2;
import app.im.response.CloudMsgResponse;

public class CloudMessageFetcher extends MessageLoader {

    /**
     * Not assigned anywhere in this class.
     */
    public static volatile CloudMessageFetcher instance;

    @Override
    public void queryMessages(final long contactUid, final long startTimestamp, final int msgCount,
                              final ResultCallback<List<MessageVo>> callback) {
        // Without a logged-in account the callback gets an UnloginException, and neither the store
        // nor the network is touched.
        if (!AccountHolder.getInstance().loggedIn) {
            ImHelper.postError(callback, new UnloginException("unlogin error"));
            return;
        }
        final List<MessageVo> localMessages =
            MessageDaoMgr.getInstance().queryByUid(contactUid, startTimestamp, msgCount);
        // hasLocal and localMessages are final so the anonymous listener can read them later, when
        // they decide the fallback for a missing answer or an error.
        final boolean hasLocal = localMessages != null && !localMessages.isEmpty();
        ArrayList<Long> idList = null;

        if (hasLocal) {
            idList = new ArrayList<>();
            for (MessageVo vo : localMessages) {
                // Only positive server ids are sent, so local rows whose id is null or 0 are left
                // out. With no local rows, msgIds stays null rather than an empty list.
                if (vo.getServerId() != null && vo.getServerId() > 0) {
                    idList.add(vo.getServerId());
                }
            }
        }

        CloudMsgRequest request = new CloudMsgRequest();
        request.contactUid = contactUid;
        request.startTimestamp = startTimestamp;
        request.msgCount = msgCount;
        request.msgIds = idList;
        request.uid = AccountHolder.getInstance().uid;
        request.listener = new ImCallback() {
            @Override
            public boolean onResult(BaseResponse2 data) {
                CloudMsgResponse response = (CloudMsgResponse) data;
                if (response == null) {
                    if (hasLocal) {
                        ImHelper.postEvent(callback, localMessages);
                        return true;
                    }

                    ImHelper.postError(callback, new SocketErrorException("resp is null", -202));
                    return true;
                }

                CZZGetCloudMsgResp cloudMsgResp = response.cloudMsgResp;
                List<CZZCloudMsgInfo> cloudInfoList = cloudMsgResp == null ? null : cloudMsgResp.msg_data;

                // An empty cloud answer posts the local page unchanged, which is null or empty
                // when hasLocal is false.
                if (cloudInfoList == null || cloudInfoList.isEmpty()) {
                    ImHelper.postEvent(callback, localMessages);
                    return true;
                }

                // If contacts is null, no send status is changed.
                final ContactsVo contacts = ContactsManager.getInstance().queryContacts(contactUid);
                List<MessageVo> list = new ArrayList<>();
                for (CZZCloudMsgInfo cloudInfo : cloudInfoList) {
                    MessageVo vo = ImHelper.toMessageVo(cloudInfo);
                    // Sent messages older than the contact's read time are marked as read (5)
                    if (!vo.getIsReceived() && contacts != null && contacts.getTargetReadTime() != null
                        && contacts.getTargetReadTime() > vo.getTime()) {
                        vo.setSendStatus(5);
                    }
                    list.add(vo);
                }
                // After removeDuplicates, the first remaining message is saved alone through
                // saveMessage, and the rest go in one insertOrReplaceList batch. For example, with
                // three messages the first is saved singly and two are batched.
                MessageDaoMgr.getInstance().removeDuplicates(list);
                if (!list.isEmpty()) {
                    MessageVo msg = list.remove(0);
                    MessageDaoMgr.getInstance().insertOrReplaceList(list);
                    MessageDaoMgr.getInstance().saveMessage(msg, true, true);
                }

                // The reply is a fresh query with the same arguments, so the caller sees the
                // stored rows merged from local and cloud, not the raw cloud list.
                List<MessageVo> result = MessageDaoMgr.getInstance()
                    .queryByUid(contactUid, startTimestamp, msgCount);
                ImHelper.postEvent(callback, result);
                return true;
            }

            @Override
            public void onError(IException exception) {
                // Network errors are hidden from the caller whenever local rows exist.
                if (hasLocal) {
                    ImHelper.postEvent(callback, localMessages);
                    return;
                }
                ImHelper.postError(callback, exception);
            }
        };
        request.send();
    }
}
