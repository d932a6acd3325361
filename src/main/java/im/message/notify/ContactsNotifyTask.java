/*
 * Runnable that passes one ContactsVo to onContactUpdated on every ContactsListener of a
 * ContactsNotifyDispatcher.
 */
package im.message.notify;

import com.ralsavex.im.sdk.db.bean.ContactsVo;

import h.d0.im.listener.ContactsListener;

import java.util.List;

public class ContactsNotifyTask implements Runnable {
    public final ContactsNotifyDispatcher dispatcher;
    public final ContactsVo contacts;

    public ContactsNotifyTask(ContactsNotifyDispatcher dispatcher, ContactsVo contacts) {
        this.dispatcher = dispatcher;
        this.contacts = contacts;
    }

    @Override
    public void run() {
        // The listener list is taken at run time, so registration changes made before the run are
        // seen.
        List<ContactsListener> list = dispatcher.getListeners();
        for (ContactsListener listener : list
                ) {
            listener.onContactUpdated(contacts);
        }
    }
}
