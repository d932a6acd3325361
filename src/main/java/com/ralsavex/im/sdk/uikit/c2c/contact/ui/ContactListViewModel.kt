/*
 * Keeps a newest-first, paged contact list for a chat screen as a ViewState inside a StateFlow
 * that the UI observes. Creating the model starts three coroutines: one loads the first page, one
 * merges single-contact events from the repository, and one watches connection status to pull
 * incremental contacts after a reconnect. UI actions arrive through handle: ChatEventNone appends
 * the next page, ChatEventDefault reloads or refreshes, and FooterItem reloads the first page. Raw
 * ContactsVo records become Contact items by looking up user info for each uid and for the current
 * account.
 */
package com.ralsavex.im.sdk.uikit.c2c.contact.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ui.adapter.Action
import app.ui.adapter.ActionHandler
import app.ui.adapter.ViewState
import app.ui.adapter.view.FooterItem
import app.ui.adapter.view.ItemModelBase
import com.ralsavex.im.sdk.db.bean.ContactsVo
import com.ralsavex.im.sdk.uikit.ConnectionStatusRepository
import com.ralsavex.im.sdk.uikit.c2c.contact.data.Contact
import com.ralsavex.im.sdk.uikit.c2c.contact.data.ContactRepository
import com.ralsavex.im.sdk.uikit.c2c.contact.data.ContactState
import com.ralsavex.im.sdk.uikit.uesr.data.UserRepository
import im.chat.event.ChatEvent
import im.chat.event.ChatEventDefault
import im.chat.event.ChatEventNone
import im.common.ImHelper
import im.login.AccountHolder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ContactListViewModel(
    private val userRepository: UserRepository,
    private val contactRepository: ContactRepository
) : ViewModel(), ActionHandler {
    /**
     * Starts as Loading. Success holds the list, Empty means the first page had no rows, and Idle
     * means the first page failed to load.
     */
    val contactState = MutableStateFlow<ViewState<ContactState>>(ViewState.Loading)

    init {
        loadFirstPage()
        // These run concurrently. A contact event or reconnect that arrives before the state
        // reaches Success is dropped, because the merge only changes a Success state.
        collectContactEvent()
        handleUserReconnection()
    }

    override fun handle(action: Action) {
        if (action is ChatEvent) {
            when (action) {
                ChatEventNone -> {
                    viewModelScope.launch {
                        // The flag stops a second page request from starting while one is still in
                        // flight.
                        if (loadingMore) return@launch
                        loadingMore = true
                        contactState.update { ret ->
                            if (ret is ViewState.Success<ContactState>) {
                                val loadedContacts = ret.data.contactList
                                // The paging cursor is the lastMsgTime of the last loaded contact.
                                // Long.MAX_VALUE is used when the list is empty, so the request
                                // starts from the newest.
                                val lastContact = loadedContacts.lastOrNull()
                                val newContacts =
                                    loadContacts(lastContact?.lastMsgTime ?: Long.MAX_VALUE, 20).getOrNull()
                                ViewState.Success(
                                    if (newContacts != null) {
                                        ret.data.copy(
                                            contactList = loadedContacts + newContacts,
                                            hasMoreContact = newContacts.size > 15
                                        )
                                    } else {
                                        // A failed page leaves the list as it was, and loadingMore
                                        // is still cleared below.
                                        ret.data
                                    }
                                )
                            } else ret
                        }
                        loadingMore = false
                    }
                }

                ChatEventDefault -> {
                    viewModelScope.launch {
                        when (contactState.value) {
                            // With no usable list, Loading is shown and the first page is fetched
                            // from scratch.
                            ViewState.Empty, ViewState.Idle -> {
                                contactState.value = ViewState.Loading
                                loadFirstPage()
                            }

                            ViewState.Loading -> {
                                // do nothing
                            }

                            is ViewState.Success<ContactState> -> {
                                // This first update only sets refreshing, so the UI can show the
                                // indicator before the fetch suspends.
                                contactState.update {
                                    if (it is ViewState.Success<ContactState>) {
                                        ViewState.Success(
                                            it.data.copy(
                                                refreshing = true
                                            )
                                        )
                                    } else it
                                }
                                contactState.update { ret ->
                                    if (ret is ViewState.Success<ContactState>) {
                                        val newContacts =
                                            loadContacts(Long.MAX_VALUE, ret.data.contactList.size).getOrNull()
                                        ViewState.Success(
                                            if (newContacts != null && newContacts.isNotEmpty()) {
                                                ret.data.copy(
                                                    contactList = newContacts,
                                                    refreshing = false
                                                )
                                            } else {
                                                ret.data.copy(
                                                    refreshing = false
                                                )
                                            }
                                        )
                                    } else ret
                                }
                            }
                        }
                    }
                }
            }
        }
        // This check is independent of the ChatEvent branch. It reloads the first page without
        // setting Loading first.
        if (action is ItemModelBase && action == FooterItem) {
            loadFirstPage()
        }
    }


    private suspend fun loadContacts(lastMsgTime: Long, count: Int): Result<List<Contact>> {
        // A failure from the repository or from the conversion is rethrown by getOrThrow and
        // caught here, so the caller sees a single failed Result.
        return kotlin.runCatching {
            contactRepository.getContacts(lastMsgTime, count).getOrThrow().toContactList().getOrThrow()
        }
    }

    private suspend fun loadIncrementalContacts(): Result<List<Contact>> {
        return kotlin.runCatching {
            // Same shape as loadContacts, but it uses the repository's incremental query, which
            // takes no cursor or count.
            contactRepository.getIncrementalContacts().getOrThrow().toContactList().getOrThrow()
        }
    }

    private fun loadFirstPage() {
        viewModelScope.launch {
            // The page is loaded inside update, so it is fetched again if the state changed meanwhile
            contactState.update {
                // A failed load becomes Idle and an empty page becomes Empty. Both let
                // ChatEventDefault retry through loadFirstPage.
                loadContacts(Long.MAX_VALUE, 20).getOrNull()?.let { list ->
                    if (list.isEmpty()) {
                        ViewState.Empty
                    } else {
                        ViewState.Success(
                            ContactState(
                                contactList = list,
                                refreshing = false,
                                hasMoreContact = list.size > 15
                            )
                        )
                    }
                } ?: ViewState.Idle
            }
        }
    }


    private suspend fun List<ContactsVo>.toContactList(): Result<List<Contact>> {
        return kotlin.runCatching {
            // A set collapses repeated uids, so each user is requested only once in the batch
            // call.
            val uidList = HashSet<Long>()
            forEach {
                uidList.add(it.uid)
            }
            // Missing user info does not fail the conversion. A null map or a null self entry is
            // passed to toContact as null, and the output keeps the input order.
            val userMap = userRepository.batchGetUserInfo(uidList).getOrNull()
            val me = userRepository.getUserInfo(AccountHolder.getInstance().uid).getOrNull()
            map {
                ImHelper.toContact(it, userMap?.get(it.uid), me)
            }
        }
    }

    /**
     * This flag is only touched by the ChatEventNone paging path.
     */
    private var loadingMore: Boolean = false

    /**
     * Each incoming contact replaces any entry with the same uid, and the list is then re-sorted
     * newest first. For example, with [A(300), B(200)] and incoming B(500), B is removed and
     * appended, and the sort gives [B(500), A(300)]. If the same uid appears twice in contacts,
     * the later one wins.
     */
    private fun addOrUpdateContact(contacts: List<Contact>) {
        viewModelScope.launch {
            contactState.update {
                if (it is ViewState.Success<ContactState>) {
                    val oldList = it.data.contactList.toMutableList()
                    contacts.forEach { newContact ->
                        val index = oldList.indexOfFirst {
                            it.uid == newContact.uid
                        }
                        if (index != -1) {
                            oldList.removeAt(index)
                        }
                        oldList.add(newContact)
                    }
                    // A list of zero or one item is already in order, so the sort is skipped.
                    if (oldList.size > 1) {
                        oldList.sortByDescending {
                            it.lastMsgTime
                        }
                    }
                    ViewState.Success(
                        it.data.copy(contactList = oldList)
                    )
                } else {
                    it
                }
            }
        }
    }

    /**
     * User lookups that fail give null users instead of a failure, so this only fails if toContact
     * itself throws.
     */
    private suspend fun contactsVoToContact(contactVo: ContactsVo): Result<Contact> {
        return kotlin.runCatching {
            val target =
                userRepository.getUserInfo(contactVo.uid).getOrNull()
            val me =
                userRepository.getUserInfo(AccountHolder.getInstance().uid).getOrNull()
            ImHelper.toContact(contactVo, target, me)
        }
    }

    private fun collectContactEvent() {
        viewModelScope.launch {
            // Events whose conversion fails are dropped by mapNotNull rather than stopping the
            // collection.
            contactRepository.getContactEventFlow().mapNotNull {
                contactsVoToContact(it).getOrNull()
            }.collect {
                addOrUpdateContact(listOf(it))
            }
        }
    }


    private fun handleUserReconnection() {
        viewModelScope.launch {
            // This holds the previous emission, so each new state can be compared with the one
            // before it.
            var prevConnection: ConnectionStatusRepository.ConnectionState? = null
            ConnectionStatusRepository.connectionState.collect {
                val prev = prevConnection
                prevConnection = it
                // The first emission never triggers a fetch because prev is null. A repeated
                // online state does not trigger one either.
                if (prev?.online == false && it.online) {
                    // 从离线变为在线
                    loadIncrementalContacts().getOrNull()?.let {
                        addOrUpdateContact(it)
                    }
                }
            }
        }
    }
}
