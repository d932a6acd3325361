/*
 * Applies each contact-list ViewState to the fragment's views. It sets the refresh layout,
 * converts contacts into adapter items with an optional load-more footer, and submits them,
 * keeping the list at the top if it was there.
 */
package com.ralsavex.im.sdk.uikit.c2c.contact.ui

import androidx.recyclerview.widget.LinearLayoutManager
import app.im.chat.event.model.LoadMore
import app.ui.adapter.ItemModel
import com.ralsavex.architectrue.adapter.MultipleModelAdapter
import app.ui.adapter.ViewState
import com.ralsavex.im.sdk.uikit.c2c.contact.data.ContactState
import kotlinx.coroutines.flow.FlowCollector

class ContactStateCollector(private val fragment: ContactListFragment) : FlowCollector<ViewState<ContactState>> {

    override suspend fun emit(value: ViewState<ContactState>) {
        fragment.viewBinding.contactListRefreshLayout.let { refreshLayout ->
            refreshLayout.isEnabled = when (value) {
                ViewState.Loading, ViewState.Empty, ViewState.Idle -> {
                    refreshLayout.isRefreshing = false
                    false
                }
                is ViewState.Success -> {
                    refreshLayout.isRefreshing = value.data.refreshing
                    true
                }
            }
        }
        //检测RecyclerView是否滑动在顶部相关
        val atTop = (fragment.viewBinding.contactList.layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition() == 0

        //转换原生联系人列表
        val newState: ViewState<List<ItemModel>> = when (value) {
            // These states carry no list, so the same object is reused under the list type.
            ViewState.Loading, ViewState.Empty, ViewState.Idle -> @Suppress("UNCHECKED_CAST") (value as ViewState<List<ItemModel>>)
            is ViewState.Success -> {
                val state = value.data
                val contactList = state.contactList
                val listModel = if (state.hasMoreContact) {
                    ArrayList<ItemModel>(contactList.size + 1).apply {
                        addAll(contactList)
                        // The footer carries the first contact's lastMsgTime, or 0 when the list
                        // is empty; three contacts give four items with LoadMore at index 3.
                        add(LoadMore(contactList.getOrNull(0)?.lastMsgTime ?: 0L))
                    }
                } else {
                    contactList
                }
                ViewState.Success(listModel)
            }
        }

        //更新原生联系人列表
        (fragment.viewBinding.contactList.adapter as MultipleModelAdapter).stateModelDiffer.submitStrategy.submit(newState) {
            // In the submit callback, so rows inserted above do not push the top out of view.
            if (atTop) {
                fragment.viewBinding.contactList.scrollToPosition(ContactListFragment.DEFAULT_VALUE)
            }
        }
    }
}
