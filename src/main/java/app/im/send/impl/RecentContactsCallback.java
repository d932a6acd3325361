package app.im.send.impl;

import com.ralsavex.im.module.data.pb.CZZContactInfo;
import com.ralsavex.im.module.interf.IException;
import com.ralsavex.im.sdk.db.bean.ContactsVo;

import java.util.List;

import app.im.response.BaseResponse2;
import app.im.response.UserRecentContactsResponse;
import app.im.send.callback.ResultCallback;
import h.d0.j.b.c.manager.ContactsManager;
import im.common.ImHelper;
import im.service.registry.ImCallback;

/**
 * 最近联系人的回包：存下各联系人及其未读数，再从本地读出这一页交给回调。
 * 请求失败时本地有数据则交本地数据。
 */
public class RecentContactsCallback implements ImCallback<UserRecentContactsResponse> {
    public final UnreadCountManager unreadCountManager;
    public final long startTimestamp;
    public final int count;
    public final ResultCallback<List<ContactsVo>> callback;

    public RecentContactsCallback(UnreadCountManager unreadCountManager, long startTimestamp, int count,
                                  ResultCallback<List<ContactsVo>> callback) {
        this.unreadCountManager = unreadCountManager;
        this.startTimestamp = startTimestamp;
        this.count = count;
        this.callback = callback;
    }

    @Override
    public boolean onResult(BaseResponse2 response) {
        UserRecentContactsResponse res = (UserRecentContactsResponse) response;
        saveContacts(unreadCountManager, res == null || res.response == null ? null : res.response.contact_info);
        ImHelper.postEvent(callback, ContactsManager.getInstance().queryContactsWithoutStickyTopOnly(startTimestamp, count));
        return true;
    }

    @Override
    public void onError(IException exception) {
        List<ContactsVo> local = ContactsManager.getInstance().queryContactsWithoutStickyTopOnly(startTimestamp, count);
        if (local != null && !local.isEmpty()) {
            ImHelper.postEvent(callback, local);
        } else {
            ImHelper.postError(callback, exception);
        }
    }

    static void saveContacts(UnreadCountManager unreadCountManager, List<CZZContactInfo> infos) {
        if (infos == null) {
            return;
        }
        for (CZZContactInfo info : infos) {
            ContactsVo contacts = ImHelper.toContactVo(info);
            if (contacts.getUid() == null) {
                continue;
            }
            unreadCountManager.updateUnreadCount(contacts.getUid(), ImHelper.unboxInt(info.msg_unread_count));
            ContactsManager.getInstance().saveContacts(contacts, false);
        }
    }
}
