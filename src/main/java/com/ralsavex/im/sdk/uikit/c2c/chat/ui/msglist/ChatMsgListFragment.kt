/*
 * Shows a one-to-one chat's messages in a RecyclerView, fed by a fragment-scoped
 * ChatMsgListViewModel and two activity-scoped view models. onCreate reads the required ExtraData
 * argument. onViewCreated builds the repositories and the view model from it, registers the holder
 * factories, and starts three collectors on the view lifecycle: the list state (only while
 * resumed), upload effects that scroll to the bottom, and payloads that open a media preview. The
 * other lifecycle overrides only wrap or follow the super calls with the NBS tracking helpers.
 */
package com.ralsavex.im.sdk.uikit.c2c.chat.ui.msglist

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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.ralsavex.architectrue.adapter.MultipleModelAdapter
import com.ralsavex.architectrue.adapter.StateChangePolicy
import com.ralsavex.base.preview.OriginalMediaView
import com.ralsavex.im.sdk.uikit.ImUiKit
import com.ralsavex.im.sdk.uikit.c2c.chat.ChatMsgSharedViewModel
import com.ralsavex.im.sdk.uikit.c2c.chat.InputPanelSharedViewModel
import com.ralsavex.im.sdk.uikit.c2c.chat.data.ChatMsgRepository
import com.ralsavex.im.sdk.uikit.c2c.chat.domain.MediaUploadUseCase
import com.ralsavex.im.sdk.uikit.databinding.ImUikitFragmentChatMsgListBinding
import com.ralsavex.im.sdk.uikit.temp.ChatMsgContainerDelegate
import com.ralsavex.im.sdk.uikit.temp.LoadMoreViewDelegate
import com.ralsavex.im.sdk.uikit.uesr.data.UserRepository
import com.ralsavex.uilib.vo.MediaVo
import com.ralsavex.uilib.vo.VideoVo
import im.chat.page.UploadStateCompleted
import im.chat.page.UploadStateIdle
import app.chat.message.model.ChatMsg
import app.chat.message.model.ImgContent
import app.chat.message.model.LoadMore
import app.chat.message.model.LoadingState
import app.chat.message.model.MsgList
import app.chat.message.model.VideoMsg
import app.util3.AppUtils
import app.ui.adapter.ItemModel
import app.ui.adapter.ViewState
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize

/**
 * 聊天消息列表
 */
@NBSInstrumented
class ChatMsgListFragment: Fragment(){
    companion object {

        /**
         * Holds the chat peer's id. It is read from the arguments under "ARG_PARCEL_DATA_KEY" and
         * handed to the view model factory.
         */
        @Parcelize
        data class ExtraData(
            val chatUserid: Long
        ): Parcelable
    }

    /**
     * Assigned in onViewCreated, so it must not be read before then. The adapter also uses it as
     * its actionHandler.
     */
    private lateinit var viewModel: ChatMsgListViewModel // 这个VM的生命周期跟随我
    private lateinit var viewBinding: ImUikitFragmentChatMsgListBinding
    private lateinit var extraData: ExtraData
    /**
     * Only its msgListEffects are collected here, to scroll after an upload completes.
     */
    private val chatSharedViewModel: ChatMsgSharedViewModel by activityViewModels() // 这个VM更大的生命周期
    /**
     * Only written to here: it gets UploadStateIdle on each touch-down in the list.
     */
    private val inputPanelViewModel: InputPanelSharedViewModel by activityViewModels() // 这个VM更大的生命周期

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! makes a missing or wrongly typed argument fail here in onCreate, instead of later
        // when the factory reads extraData.
        extraData = arguments?.getParcelable<ExtraData>("ARG_PARCEL_DATA_KEY")!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container)
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        val binding = ImUikitFragmentChatMsgListBinding.inflate(inflater, container, false)
        this.viewBinding = binding
        val view = binding.root
        NBSFragmentSession.fragmentOnCreateViewEnd(this)
        return view
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val repository = ChatMsgRepository()
        val userRepoImpl = UserRepository(remoteDataSource = ImUiKit.config.userRemoteDataSource)
        // Passing this scopes the view model to the fragment. The factory is used only when no
        // instance exists yet, so when the view is recreated the existing view model is reused
        // with its first ExtraData.
        viewModel = ViewModelProvider(this,
            ChatMsgListViewModelFactory(
                this.extraData,
                userRepoImpl,
                repository,
                MediaUploadUseCase(repository)
            )
        )[ChatMsgListViewModel::class.java]
        viewBinding.chatMessages.apply {
            adapter = MultipleModelAdapter(
                coroutineScope = lifecycleScope,
                actionHandler = viewModel,
                stateChangePolicy = StateChangePolicy.DELAY_LOADING,
            ).apply {
                // 按 model 类型注册 ViewHolder 工厂, 新类型分配下一个 viewType
                val chatMsgDelegate = ChatMsgContainerDelegate()
                // getOrPut keeps an existing number and otherwise takes size + 1. On an empty map,
                // ChatMsg gets 1 and LoadMore gets 2.
                val chatMsgViewType = viewTypeMap.getOrPut(ChatMsg::class) { viewTypeMap.size + 1 }
                holderFactories.put(chatMsgViewType, chatMsgDelegate)
                val loadMoreDelegate = LoadMoreViewDelegate()
                val loadMoreViewType = viewTypeMap.getOrPut(LoadMore::class) { viewTypeMap.size + 1 }
                holderFactories.put(loadMoreViewType, loadMoreDelegate)
            }
            // 取消 item 变更动画
            itemAnimator?.changeDuration = 0
            // 按下时通知输入面板; 返回 false, 不拦截 RecyclerView 原本的 Touch 事件
            addOnItemTouchListener(object :RecyclerView.OnItemTouchListener{
                override fun onInterceptTouchEvent(
                    rv: RecyclerView,
                    e: MotionEvent
                ): Boolean {
                    // Returning false below lets scrolls and clicks reach the list normally. The
                    // touch-down is only observed.
                    if (MotionEvent.ACTION_DOWN == e.action){
                        inputPanelViewModel.dispatch(UploadStateIdle)
                    }
                    return false
                }

                override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
                }

                override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
            })
        }

        // 在生命周期 Resumed 时收集消息列表刷新事件
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view drops below RESUMED and restarted on the next
            // resume, so no submissions happen while paused.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.stateFlow.collect{
                    val value: ViewState<List<ItemModel>> = when(it){
                        ViewState.Loading,
                        ViewState.Empty,
                        ViewState.Idle -> {
                            // These states carry no list, so the unchecked cast only changes the
                            // type parameter.
                            @Suppress("UNCHECKED_CAST") (it as ViewState<List<ItemModel>>) // 这几个case比较简单，通用处理即可
                        }
                        is ViewState.Success -> {// 成功的Case, 先处理逻辑
                            val chatMsgList = it.data.chatMsgList
                            // When older history exists, a LoadMore row is put first, holding the
                            // first message's time. If that item is missing or is not a ChatMsg,
                            // the time is 0. Example: messages at 1000 and 2000 give
                            // [LoadMore(1000), msg1000, msg2000].
                            val dataList = if (it.data.hasMoreMsg) {
                                val firstModel = chatMsgList.getOrNull(0)
                                val firstTime: Long = if (firstModel is ChatMsg){
                                    firstModel.time
                                } else {
                                    0L
                                }
                                listOf(LoadMore(firstTime)) + chatMsgList
                            } else chatMsgList
                            ViewState.Success(dataList)
                        }
                    }
                    // 判断默认是否跳转到最新一条消息
                    var intoBottom = false
                    // 判断是否在尾部
                    val lm = viewBinding.chatMessages.layoutManager
                    if (lm is LinearLayoutManager){
                        // This is measured before the submit, so it reflects the old list. -1
                        // means nothing is laid out yet, as on the first load. Example: with
                        // itemCount 20, a last visible position of 19 gives true and 15 gives
                        // false, which leaves the reading position alone.
                        val lastVisibleItemPosition = lm.findLastVisibleItemPosition()
                        intoBottom =
                            lastVisibleItemPosition == -1 || lastVisibleItemPosition == lm.itemCount - 1
                    }

                    (viewBinding.chatMessages.adapter as MultipleModelAdapter).stateModelDiffer.submitStrategy.submit(value) {
                        // 绑定成功后的分发状态
                        if (value is ViewState.Success){
                            // after bind
                            viewModel.updateLoadMoreState(LoadingState)
                            // This runs in the submit callback, after the new list is applied.
                            // value.data.size includes any LoadMore row, so size - 1 is the last
                            // message row.
                            if (intoBottom){
                                viewBinding.chatMessages.scrollToPosition(value.data.size - 1)
                            }
                        }

                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            chatSharedViewModel.msgListEffects.collect {
                // Other effect types are ignored. The itemCount > 0 check avoids scrolling to -1
                // on an empty list.
                if (it is UploadStateCompleted){
                    // 滚动消息列表到底部
                    viewBinding.chatMessages.adapter?.itemCount?.let { itemCount ->
                        if (itemCount > 0){
                            viewBinding.chatMessages.scrollToPosition(itemCount - 1)
                        }
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.payloads.collect{ payload->
                if (payload is MsgList){
                    // activity is null once the fragment is detached; the payload is then dropped
                    // without showing anything.
                    val activity = activity ?: return@collect
                    val originalMediaView = OriginalMediaView()
                    originalMediaView.fromWhere = "Chat"
                    originalMediaView.mode = "REVIEW_MODE"
                    // mapNotNull keeps only images (media type 0) and videos (media type 1). Every
                    // other message kind is left out of the preview list.
                    originalMediaView.setMediaList(payload.msgList.mapNotNull {
                        when (it) {
                            is ImgContent -> {
                                // A local image path is preferred when present, so a file not yet
                                // uploaded can still be previewed.
                                MediaVo(0, it.localImgPath ?: it.url)
                            }
                            is VideoMsg -> {
                                val videoVo = VideoVo()
                                videoVo.setPicUrl(it.thumbnailUrl)
                                videoVo.setPicmd5(it.thumbnailMd5)
                                videoVo.setPicLocalPath(it.localThumbnailUrl)
                                videoVo.setVideoLocalPath(it.localVideoUrl)
                                videoVo.setVideoUrl(it.videoUrl)
                                videoVo.setVideomd5(it.videoMd5)
                                // Size and length are passed as strings because these VideoVo
                                // setters take text.
                                videoVo.setVideoSize(it.size.toString())
                                videoVo.setRecordTime(it.length.toString())
                                MediaVo(1, videoVo)
                            }
                            else -> {
                                null
                            }
                        }
                    })
                    // defaultIndex is passed through unchanged as the starting position in the
                    // preview.
                    originalMediaView.setFirstPosition2(payload.defaultIndex)
                    // The preview is shown on the activity's fragment manager, not this fragment's
                    // child manager.
                    originalMediaView.show(activity.supportFragmentManager)
                }
            }
        }

        // Called last, after all views and collectors are set up.
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @NBSInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        // The super call runs first, so the tracker sees the new hidden state.
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @NBSInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // The tracking runs after super, with the same visibility flag.
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    @NBSInstrumented
    override fun onPause() {
        // The tracking runs after super.onPause completes.
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onResume() {
        // The begin and end calls bracket super.onResume, so the tracked span covers the
        // framework's resume work.
        NBSFragmentSession.fragmentResumeBegin(this)
        super.onResume()
        NBSFragmentSession.fragmentResumeEnd(this)
    }

    override fun onStart() {
        // Same bracketing as onResume, here around super.onStart.
        NBSFragmentSession.fragmentStartBegin(this)
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(this)
    }
}
