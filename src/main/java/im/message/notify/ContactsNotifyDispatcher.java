/*
 * Lazily created registry of ContactsListener objects. notifyContacts posts a job that reports one
 * contact to each listener's onContactDeleted.
 */
package im.message.notify;

import com.ralsavex.im.sdk.db.bean.ContactsVo;

import h.d0.im.listener.ContactsListener;
import im.support.ThreadDispatcher;

import java.util.List;

public class ContactsNotifyDispatcher extends ListenerRegistry<ContactsListener> {

    public static volatile ContactsNotifyDispatcher instance;

    /**
     * The second check inside the lock stops two first callers from both building an instance.
     */
    public static ContactsNotifyDispatcher getInstance() {
        if (instance == null) {
            synchronized (ContactsNotifyDispatcher.class) {
                if (instance == null) {
                    instance = new ContactsNotifyDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * The method returns at once. The loop runs inside the Runnable given to
     * ThreadDispatcher.postToMainThread, so it calls the listeners that are registered when that
     * Runnable runs.
     */
    public void notifyContacts(final ContactsVo contacts) {
        ThreadDispatcher.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                List<ContactsListener> list = getListeners();
                for (ContactsListener listener : list) {
                    listener.onContactDeleted(contacts);
                }
            }
        });
    }



}
