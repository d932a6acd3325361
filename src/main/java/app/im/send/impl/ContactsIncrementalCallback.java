package app.im.send.impl;

import com.ralsavex.im.module.data.pb.CZZContactInfo;
import com.ralsavex.im.module.interf.IException;
import com.ralsavex.im.sdk.db.bean.ContactsVo;

import java.util.ArrayList;
import java.util.List;

import app.im.response.BaseResponse2;
import app.im.response.UserIncrementContactsResponse;
import app.im.send.callback.ListResultCallback;
import h.d0.j.b.c.manager.ContactsManager;
import im.login.AccountHolder;
import im.service.registry.ImCallback;
import im.support.ThreadDispatcher;

/**
 * 增量联系人的回包：存下有变化的联系人，在主线程交给回调
 */
public class ContactsIncrementalCallback implements ImCallback<UserIncrementContactsResponse> {
    public final UnreadCountManager unreadCountManager;
    public final ListResultCallback<ContactsVo> callback;

    public ContactsIncrementalCallback(UnreadCountManager unreadCountManager, ListResultCallback<ContactsVo> callback) {
        this.unreadCountManager = unreadCountManager;
        this.callback = callback;
    }

    @Override
    public boolean onResult(BaseResponse2 response) {
        UserIncrementContactsResponse res = (UserIncrementContactsResponse) response;
        List<CZZContactInfo> infos = res == null || res.response == null ? null : res.response.contact_info;
        RecentContactsCallback.saveContacts(unreadCountManager, infos);
        final List<ContactsVo> list = new ArrayList<>();
        if (infos != null) {
            for (CZZContactInfo info : infos) {
                Long uid = info.from_uid != null && info.from_uid == AccountHolder.getInstance().uid ? info.to_uid : info.from_uid;
                ContactsVo contacts = ContactsManager.getInstance().queryContacts(uid);
                if (contacts != null) {
                    list.add(contacts);
                }
            }
        }
        ThreadDispatcher.getInstance().postToMainThread(() -> callback.onSuccess(list));
        return true;
    }

    @Override
    public void onError(IException exception) {
        ThreadDispatcher.getInstance().postToMainThread(new FailureNotifyTask(unreadCountManager, callback));
    }
}
