package h.d0.im.listener;

import com.ralsavex.im.sdk.db.bean.ContactsVo;

/**
 * the contacts listener
 */
public interface ContactsListener extends ImListener {

    /**
     * called when the contact is updated
     *
     * @param contact the contact
     */
    void onContactUpdated(ContactsVo contact);

    /**
     * called when the contact is deleted
     *
     * @param contact the contact
     */
    void onContactDeleted(ContactsVo contact);
}
