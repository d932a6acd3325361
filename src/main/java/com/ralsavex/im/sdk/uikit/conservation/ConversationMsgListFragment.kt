/*
 * Shows the messages of one or more conversations in a RecyclerView, configured by the ExtraData
 * parcel read from the fragment arguments. onCreate reads that parcel; onViewCreated then builds
 * the database-backed repository and the fragment-scoped view model, registers view delegates on a
 * multi-model adapter and starts three collectors. The first turns the view model's message state
 * into adapter items. The second reacts to input-focus and conversation-reset effects from an
 * activity-scoped shared view model. The third opens a media preview when the view model emits a
 * message list.
 */
package com.ralsavex.im.sdk.uikit.conservation

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.ralsavex.architectrue.adapter.MultipleModelAdapter
import com.ralsavex.architectrue.adapter.StateChangePolicy
import com.ralsavex.base.preview.OriginalMediaView
import com.ralsavex.im.sdk.uikit.ImUiKit
import com.ralsavex.im.sdk.uikit.databinding.ImUikitFragmentConversationMsgListBinding
import com.ralsavex.im.sdk.uikit.temp.ChatMsgContainerDelegate
import com.ralsavex.im.sdk.uikit.temp.LoadMoreViewDelegate
import com.ralsavex.im.sdk.uikit.uesr.data.UserRepository
import com.ralsavex.uilib.vo.MediaVo
import com.ralsavex.uilib.vo.VideoVo
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import app.ui.adapter.ItemModel
import app.ui.adapter.ViewState
import chat.message.storage.ClearInputAction
import chat.message.storage.InputFocusChangedAction
import chat.message.storage.ResetConversationsAction
import chat.message.storage.TipMsgAdapterRegistry
import app.chat.message.model.ChatMsg
import app.chat.message.model.ImgContent
import app.chat.message.model.LoadMore
import app.chat.message.model.LoadingState
import app.chat.message.model.MsgList
import app.chat.message.model.VideoMsg
import app.util3.AppUtils

/**
 * 会话消息列表组件，通过 arguments 中的 [ExtraData] 进行配置
 */

@NBSInstrumented
class ConversationMsgListFragment : Fragment() {

    /**
     * Assigned in onCreateView and used only after it, from onViewCreated onward.
     */
    private lateinit var viewBinding: ImUikitFragmentConversationMsgListBinding
    /**
     * Scoped to this fragment, while the two view models below are scoped to the activity and so
     * are shared with other fragments in it.
     */
    private lateinit var viewModel: ConversationMsgListViewModel
    private val sharedViewModel: ConversationMsgListSharedViewModel by activityViewModels()
    private val inputPanelViewModel: ConversationInputPanelSharedViewModel by activityViewModels()

    /**
     * Set in onCreate, so it is ready before onViewCreated builds the repository and factory from
     * it.
     */
    private lateinit var extraData: ExtraData

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);
        // The !! makes the ExtraData argument a hard precondition: creating this fragment without
        // it under ARG_PARCEL_DATA_KEY throws.
        extraData = arguments?.getParcelable<ExtraData>(ARG_PARCEL_DATA_KEY)!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ImUikitFragmentConversationMsgListBinding.inflate(inflater, container, false)
        viewBinding = binding
        return binding.root
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val database = ImUiKitDatabase.get(view.context)
        val conversationMsgDao = database.conversationMsgDao()
        // The socket API is keyed by the biz code, and the repository combines it with the local
        // message DAO.
        val repo = ConversationMsgRepository(conversationMsgDao, SocketApi(extraData.bizCode));
        val viewModelFactory = ConversationMsgListViewModelFactory(
            extraData,
            repo,
            userRepository = UserRepository(remoteDataSource = ImUiKit.config.userRemoteDataSource)
        )
        // ViewModelProvider gives back the existing instance for this fragment if one exists, so
        // the factory and the repository passed to it are only used when the view model is first
        // created.
        viewModel = ViewModelProvider(this, viewModelFactory).get(
            ConversationMsgListViewModel::class.java
        )

        viewBinding.chatMessages.itemAnimator = null
        // Actions raised by item views go to the view model as the adapter's action handler.
        val adapter = MultipleModelAdapter(
            lifecycleScope,
            actionHandler = viewModel,
            stateChangePolicy = StateChangePolicy.DELAY_LOADING
        )
        // 为每种消息模型分配视图类型并注册对应的视图代理
        val chatMsgContainerDelegate = ChatMsgContainerDelegate()
        // Each model class gets the next free view type once: with an empty map, ChatMsg gets 1
        // and LoadMore gets 2, and a class already present keeps its number.
        val chatMsgViewType = adapter.viewTypeMap.getOrPut(ChatMsg::class) { adapter.viewTypeMap.size + 1 }
        adapter.holderFactories.put(chatMsgViewType, chatMsgContainerDelegate)
        val loadMoreViewDelegate = LoadMoreViewDelegate()
        val loadMoreViewType = adapter.viewTypeMap.getOrPut(LoadMore::class) { adapter.viewTypeMap.size + 1 }
        adapter.holderFactories.put(loadMoreViewType, loadMoreViewDelegate)
        // Each registered tip-message adapter adds its own view types, and this happens before the
        // adapter is attached to the list.
        TipMsgAdapterRegistry.adapters.values.forEach { it.register(adapter) }
        viewBinding.chatMessages.adapter = adapter

        viewBinding.chatMessages.itemAnimator?.changeDuration = 0

        viewBinding.chatMessages.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
            }

            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                if (e.action == MotionEvent.ACTION_DOWN) {
                    // Any touch that starts on the message list sends ClearInputAction to the
                    // input panel's shared view model.
                    inputPanelViewModel.dispatch(ClearInputAction)
                }
                // Returning false leaves scrolling and item clicks to the list.
                return false// 不拦截事件
            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
            }
        });

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection only runs while the view is resumed and restarts on each resume.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.chatMsgStateFlow.collectLatest {
                    val chatMsgListState: ViewState<List<ItemModel>> = if (it is ViewState.Success) {
                        val msgState = it
                        val msgList = msgState.data.chatMsgList
                        // When more history exists, a LoadMore item goes first, stamped with the
                        // time of the oldest loaded message or 0L if the list is empty. Example:
                        // three messages, the first at time 1000, give LoadMore(1000) followed by
                        // the three, four items in all.
                        val chatMsgList = if (msgState.data.hasMoreMsg) {
                            val firstLoadMessage = msgList.getOrNull(0)
                            (buildList<ItemModel>(msgList.size + 1) {
                                add(LoadMore(firstLoadMessage?.time ?: 0L))
                                addAll(msgList)
                            })
                        } else {
                            msgList
                        }
                        ViewState.Success(chatMsgList)
                    } else {
                        // States other than Success pass through unchanged, so the adapter handles
                        // them itself.
                        @Suppress("UNCHECKED_CAST") (it as ViewState<List<ItemModel>>)
                    }
                    // The collector suspends until the adapter's submit callback resumes it, so
                    // the follow-up work for one state finishes before the next state is handled.
                    suspendCoroutine<Unit> { continuation ->
                        (viewBinding.chatMessages.adapter as MultipleModelAdapter).stateModelDiffer.submitStrategy.submit(chatMsgListState) {
                            if (chatMsgListState is ViewState.Success) {
                                // Once a Success list is submitted, LoadingState is handed back to
                                // the view model.
                                viewModel.handle(LoadingState)
                                // canScrollVertically(1) is false when the list is already at its
                                // bottom or cannot scroll. Only then does the view jump to the
                                // last item, index size - 1 (3 for four items), so a user reading
                                // older messages is not pulled down.
                                if (!viewBinding.chatMessages.canScrollVertically(1)) {
                                    viewBinding.chatMessages.scrollToPosition(chatMsgListState.data.size - 1)
                                }
                            }
                            continuation.resume(Unit)
                        }
                    }
                }
            }
        }

        // 监听输入 focused 状态变更与会话重置
        viewLifecycleOwner.lifecycleScope.launch {
            // This collector is not tied to RESUMED and runs as long as the view lifecycle scope
            // is active.
            sharedViewModel.msgListEffects.collect {
                when (it) {
                    is InputFocusChangedAction -> {
                        viewBinding.chatMessages.adapter?.let { adapter ->
                            val size = adapter.itemCount
                            // This guard skips the scroll on an empty list, where size - 1 would
                            // be -1.
                            if (size > 0) {
                                viewBinding.chatMessages.scrollToPosition(size - 1)
                            }
                        }
                    }

                    is ResetConversationsAction -> {
                        val nextConversations = it.conversationIds
                        val pager = viewModel.pager
                        // The pager is reset only when the id list differs in size or has ids
                        // missing from the current one, so a plain reordering of the same ids does
                        // not trigger a reload.
                        if (
                            nextConversations.size != pager.conversations.size
                            || !nextConversations.containsAll(pager.conversations)
                        ) {
                            // All four changes are made while holding the pager's lock, so code
                            // that also locks on pager sees either the old conversations or the
                            // new ones.
                            synchronized(pager) {
                                pager.showingConversations.clear()
                                pager.pendingConversations.clear()
                                pager.pendingConversations.addAll(nextConversations)
                                pager.conversations = nextConversations
                            }
                            // Paging restarts from the new pending conversations after the showing
                            // list was cleared.
                            pager.loadNextPage()
                        }
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiEvents.collect {
                when (it) {
                    is MsgList -> {
                        // If the fragment is no longer attached to an activity, the event is
                        // dropped.
                        val activity = activity ?: return@collect
                        OriginalMediaView().apply {
                            fromWhere = "Chat" // 预览来源
                            mode = "REVIEW_MODE" // 预览模式
                            // Images become type-0 entries and prefer the local path over the URL,
                            // videos become type-1 entries, and mapNotNull drops every other
                            // message kind.
                            setMediaList(it.msgList.mapNotNull { msg ->
                                when (msg) {
                                    is ImgContent -> MediaVo(
                                        0,
                                        msg.localImgPath ?: msg.url
                                    )

                                    is VideoMsg -> MediaVo(
                                        1, VideoVo().apply {
                                            picUrl = msg.thumbnailUrl
                                            // 封面 MD5
                                            picmd5 = msg.thumbnailMd5
                                            // 封面本地路径
                                            picLocalPath = msg.localThumbnailUrl
                                            // 视频本地路径
                                            videoLocalPath = msg.localVideoUrl
                                            // 视频下载路径
                                            videoUrl = msg.videoUrl
                                            // 视频file MD5
                                            videomd5 = msg.videoMd5
                                            // 视频大小
                                            videoSize = "${msg.size}"
                                            // 录制时间
                                            recordTime = "${msg.length}"
                                        }
                                    )

                                    else -> null
                                }
                            })
                            // The start position of the preview comes from the event's
                            // defaultIndex.
                            setFirstPosition2(it.defaultIndex)
                            show(activity.supportFragmentManager)
                        }
                    }
                }
            }
        }
    }

    companion object {

        /**
         * This is the bundle key under which the ExtraData parcel is stored in the fragment
         * arguments.
         */
        private const val ARG_PARCEL_DATA_KEY = "ARG_PARCEL_DATA_KEY"

        /**
         * The conversation ids seed the view model's paging, bizCode selects the socket API, and
         * useDefaultChatUserInfo defaults to false. The whole object is passed to the view model
         * factory.
         */
        @Parcelize
        data class ExtraData(
            val conversationIds: List<Long>,
            val bizCode: String,
            val useDefaultChatUserInfo: Boolean = false
        ) : Parcelable

    }
}
