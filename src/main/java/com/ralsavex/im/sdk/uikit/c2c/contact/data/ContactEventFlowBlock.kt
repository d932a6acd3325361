/*
 * Bridges contact notifications into a producer scope by registering a listener that sends each
 * updated or deleted contact into the scope, and unregistering it once the scope closes.
 */
package com.ralsavex.im.sdk.uikit.c2c.contact.data

import com.ralsavex.im.sdk.db.bean.ContactsVo
import h.d0.im.listener.ContactsListener
import im.message.notify.ContactsNotifyDispatcher
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.launch

class ContactEventFlowBlock {

    suspend operator fun invoke(scope: ProducerScope<ContactsVo>) {
        val listener = object : ContactsListener {
            override fun onContactUpdated(contactsVo: ContactsVo) {
                scope.launch {
                    // Updates and deletions are sent alike, so a collector cannot tell them apart
                    // from the event alone.
                    scope.send(contactsVo)
                }
            }

            override fun onContactDeleted(contactsVo: ContactsVo) {
                scope.launch {
                    scope.send(contactsVo)
                }
            }
        }
        ContactsNotifyDispatcher.getInstance().addListener(listener)
        // Suspends until the channel closes, which keeps the listener registered for the whole
        // collection.
        scope.awaitClose {
            ContactsNotifyDispatcher.getInstance().removeListener(listener)
        }
    }
}
