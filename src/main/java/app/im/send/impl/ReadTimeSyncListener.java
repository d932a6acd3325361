/*
 * Handles the reply to a read-time query for one contact. On a response it stores the returned
 * read time as the contact's target read time, passes the uid and time to setReadByUid, and posts
 * the time to the callback. A null response or a socket error reaches the callback as an error.
 * The fetcher argument is not kept.
 */
package app.im.send.impl;

import com.ralsavex.im.module.excep.SocketErrorException;
import com.ralsavex.im.module.interf.IException;
import com.ralsavex.im.sdk.db.bean.ContactsVo;

import h.d0.j.b.c.manager.ContactsManager;
import h.d0.j.b.c.manager.MessageDaoMgr;
import im.common.ImHelper;
import app.im.send.callback.ResultCallback;
import im.service.registry.ImCallback;
import app.im.response.BaseResponse2;
import app.im.response.ReadedMsgResponse;

public class ReadTimeSyncListener implements ImCallback<ReadedMsgResponse> {
    public final ResultCallback callback;
    public final long targetId;

    public ReadTimeSyncListener(CloudMessageFetcher fetcher, ResultCallback callback, long targetId) {
        this.callback = callback;
        this.targetId = targetId;
    }

    @Override
    public boolean onResult(BaseResponse2 data) {
        ReadedMsgResponse response = (ReadedMsgResponse) data;
        if (response == null) {
            ImHelper.postError(callback, new SocketErrorException("resp is null", -202));
            return true;
        }
        ContactsManager contactsManager = ContactsManager.getInstance();
        long targetId = this.targetId;
        long readTime = response.getReadTime();
        // The contact update is skipped when the contact store is not ready or has no such
        // contact, but setReadByUid and the callback still run. The stored target read time is
        // what CloudMessageFetcher compares with a sent message's time to give it status 5.
        if (contactsManager.isReady()) {
            ContactsVo contacts = contactsManager.queryContacts(targetId);
            if (contacts != null) {
                contacts.setTargetReadTime(readTime);
                contactsManager.replaceContacts(contacts, false);
            }
        }
        MessageDaoMgr.getInstance().setReadByUid(this.targetId, response.getReadTime());
        ImHelper.postEvent(callback, response.getReadTime());
        return true;
    }

    @Override
    public void onError(IException exception) {
        ImHelper.postError(callback, exception);
    }
}
