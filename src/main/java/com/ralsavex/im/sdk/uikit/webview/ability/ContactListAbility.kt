/*
 * Exposes contact-list operations to a web page hosted in an activity. The page must first call
 * observeContactListState, which creates or reuses a ContactListViewModel for that activity and
 * streams its contactState back through that request. Only then can refresh and load-more find the
 * view model and send it events, whose effects reach the page through the same stream. View models
 * are cached per activity and dropped when the activity is destroyed. Without a host activity
 * every call fails with CODE_FAIL, and refresh or load-more also fail until observe has registered
 * a view model.
 */
package com.ralsavex.im.sdk.uikit.webview.ability

import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import im.chat.event.ChatEventDefault
import im.chat.event.ChatEventNone
import webview.container.bridge.WebContainerAbility
import webview.container.bridge.WebInvokeParam
import webview.container.bridge.WebViewJsRequest
import com.ralsavex.im.sdk.uikit.ImUiKit
import com.ralsavex.im.sdk.uikit.c2c.contact.data.ContactRepository
import com.ralsavex.im.sdk.uikit.c2c.contact.data.ContactState
import com.ralsavex.im.sdk.uikit.c2c.contact.ui.ContactListViewModel
import com.ralsavex.im.sdk.uikit.c2c.contact.ui.ContactListViewModelFactory
import com.ralsavex.im.sdk.uikit.uesr.data.UserRepository
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForWeb
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.launch

@AbilityGroupForWeb
class ContactListAbility : WebContainerAbility() {
    /**
     * Keyed by host activity; entries are added by observeContactListState and removed on that
     * activity's onDestroy.
     */
    private val viewModelMap: ConcurrentHashMap<FragmentActivity, ContactListViewModel> =
        ConcurrentHashMap()

    @AbilityMethodForWeb(param = WebInvokeParam::class)
    fun observeContactListState(req: WebViewJsRequest<WebInvokeParam>) {
        val activity = hostActivity
        activity ?: run {
            req.respondWithCode(CODE_FAIL, "页面还没有展示", null)
            return
        }

        if (!ImUiKit.checkInitState()) {
            req.respondWithCode(CODE_FAIL, "ImUiKit还未初始化", null)
            return
        }

        // ViewModelProvider returns the activity-scoped instance if one exists, and putIfAbsent
        // keeps whichever instance reached the map first.
        val viewModel = viewModelMap[activity]
            ?: ViewModelProvider(
                activity,
                ContactListViewModelFactory(
                    UserRepository(remoteDataSource = ImUiKit.config.userRemoteDataSource),
                    ContactRepository()
                )
            )[ContactListViewModel::class.java].let {
                viewModelMap.putIfAbsent(activity, it) ?: it
            }

        // Collection runs in the activity's lifecycleScope and ends when it is destroyed; each
        // observe call starts another collector bound to its own request.
        activity.lifecycleScope.launch {
            viewModel.contactState.collect(ContactStateCollector(req))
        }

        // Removing the entry on destroy stops the map from holding a destroyed activity, after
        // which the observer unregisters itself.
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                viewModelMap.remove(activity)
                activity.lifecycle.removeObserver(this)
            }

        })
    }

    /**
     * 刷新联系人列表的全部内容
     */
    @AbilityMethodForWeb(param = WebInvokeParam::class)
    fun refreshContactListState(req: WebViewJsRequest<WebInvokeParam>) {
        val activity = hostActivity
        activity ?: run {
            req.respondWithCode(CODE_FAIL, "页面还没有展示", null)
            return
        }

        val viewModel = viewModelMap[activity]
        viewModel ?: run {
            req.respondWithCode(CODE_FAIL, "请成功调用observeContactListState后使用", null)
            return
        }

        // The reply only acknowledges dispatch; resulting state reaches the page through the
        // collector started by observeContactListState.
        viewModel.handle(ChatEventDefault)

        req.respondWithCode(CODE_SUCCESS, "success", null)

    }

    /**
     * 加载更多联系人列表
     */
    @AbilityMethodForWeb(param = WebInvokeParam::class)
    fun loadMoreContactList(req: WebViewJsRequest<WebInvokeParam>) {
        val activity = hostActivity
        activity ?: run {
            req.respondWithCode(CODE_FAIL, "页面还没有展示", null)
            return
        }

        val viewModel = viewModelMap[activity]
        viewModel ?: run {
            req.respondWithCode(CODE_FAIL, "请成功调用observeContactListState后使用", null)
            return
        }


        // As with refresh, loaded items arrive through the observe stream, not this reply.
        viewModel.handle(ChatEventNone)

        req.respondWithCode(CODE_SUCCESS, "success", null)
    }

    /**
     * Result codes shared with ContactStateCollector; CODE_LOADING appears only inside state
     * callbacks, never as a direct reply here.
     */
    companion object {
        const val CODE_SUCCESS = 0
        const val CODE_LOADING = 1
        const val CODE_FAIL = -1
    }

    @Keep
    data class CallbackData(
        val code: Int,
        val data: ContactState?,
    )
}
