/*
 * Shows the chat contact list. A ContactListViewModel is built through
 * ContactListViewModelFactory, a MultipleModelAdapter with two item delegates is attached to the
 * RecyclerView, and the view model's contactState is collected into ContactStateCollector while
 * the view is resumed. The collector writes back through the public viewBinding, so the binding
 * must exist before collection starts. Input returns to the view model through the adapter's
 * action handler, the refresh listener and a ChatEventDefault sent on each view resume after the
 * first.
 */
package com.ralsavex.im.sdk.uikit.c2c.contact.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import im.chat.event.ChatEventDefault
import im.contact.ui.ContactRefreshListener
import app.im.chat.event.model.LoadMore
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.ralsavex.architectrue.adapter.MultipleModelAdapter
import com.ralsavex.architectrue.adapter.StateChangePolicy
import com.ralsavex.im.sdk.uikit.ImUiKit
import com.ralsavex.im.sdk.uikit.R
import com.ralsavex.im.sdk.uikit.c2c.contact.data.Contact
import com.ralsavex.im.sdk.uikit.c2c.contact.data.ContactRepository
import com.ralsavex.im.sdk.uikit.databinding.ImUikitFragmentContactListBinding
import com.ralsavex.im.sdk.uikit.uesr.data.UserRepository
import kotlinx.coroutines.launch

/**
 * 聊天联系人列表
 */
@NBSInstrumented
class ContactListFragment : Fragment() {

    /**
     * Set in onCreateView and read by ContactStateCollector; reading it earlier throws, which the
     * setup order in onViewCreated avoids.
     */
    lateinit var viewBinding: ImUikitFragmentContactListBinding

    companion object {
        /**
         * Adapter position that ContactStateCollector scrolls back to, the first row.
         */
        const val DEFAULT_VALUE = 0
    }

    // Kept by the fragment, so a recreated view's first resume still counts as a later one.
    private var resumeCount = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container)
        val view = layoutInflater.inflate(R.layout.im_uikit_fragment_contact_list, null, false)
        viewBinding = ImUikitFragmentContactListBinding.bind(view)
        NBSFragmentSession.fragmentOnCreateViewEnd(this)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val factory = ContactListViewModelFactory(
                UserRepository(remoteDataSource = ImUiKit.config.userRemoteDataSource),
                ContactRepository()
        )
        // Scoped to the fragment rather than its view, so a recreated view gets the same view
        // model and the factory only runs when none exists yet.
        val viewModel = ViewModelProvider(this, factory).get(ContactListViewModel::class.java)
        viewBinding.contactList.let { recyclerView ->
            val mainAdapter = MultipleModelAdapter(
                coroutineScope = lifecycleScope,
                actionHandler = viewModel,
                stateChangePolicy = StateChangePolicy.DELAY_LOADING
            )
            // 为每种数据类型分配 viewType（按注册顺序递增）并注册对应的 ItemDelegate
            val contactDelegate = ContactItemDelegate()
            // getOrPut computes the type from the map's size before inserting: from an empty map,
            // Contact gets 1 and LoadMore gets 2, so registration order fixes the numbers.
            val contactViewType = mainAdapter.viewTypeMap.getOrPut(Contact::class) { mainAdapter.viewTypeMap.size + 1 }
            mainAdapter.holderFactories.put(contactViewType, contactDelegate)
            val loadMoreDelegate = LoadMoreViewDelegate()
            val loadMoreViewType = mainAdapter.viewTypeMap.getOrPut(LoadMore::class) { mainAdapter.viewTypeMap.size + 1 }
            mainAdapter.holderFactories.put(loadMoreViewType, loadMoreDelegate)

            recyclerView.adapter = mainAdapter
            // Zero change duration stops the cross-fade on rows rebound by list updates.
            viewBinding.contactList.itemAnimator?.changeDuration = 0L
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection starts each time the view reaches RESUMED and is cancelled on pause, with
            // a fresh collector on each restart.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.contactState.collect(ContactStateCollector(this@ContactListFragment))
            }
        }

        viewBinding.contactListRefreshLayout.setOnRefreshListener(ContactRefreshListener(viewModel))

        viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {

            override fun onDestroy(owner: LifecycleOwner) {
                // Detaches itself once the view is destroyed.
                owner.lifecycle.removeObserver(this)
            }

            override fun onResume(owner: LifecycleOwner) {
                resumeCount++
                if (resumeCount > 1) {
                    viewModel.handle(ChatEventDefault)
                }
            }
        })
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @NBSInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @NBSInstrumented
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onResume() {
        // The begin and end calls bracket super.onResume; onStart below follows the same pattern.
        NBSFragmentSession.fragmentResumeBegin(this)
        super.onResume()
        NBSFragmentSession.fragmentResumeEnd(this)
    }

    override fun onStart() {
        NBSFragmentSession.fragmentStartBegin(this)
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(this)
    }

    @NBSInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
