/*
 * Builds the text input bar of a one-to-one chat, with a send button and up to three bottom panels
 * (quick reply, emoji and more message types) that sit in one shared container. User input from
 * the editor, quick replies and "more" entries ends up in viewModel.handle. The fragment passes
 * itself to the listener classes it creates, which explains why its binding, view model and active
 * trigger/panel fields are public. Window-inset callbacks store the keyboard height through
 * saveKeyboardHeight, and a DataStore flow applies that stored height to every panel. onCreate
 * must read the arguments before onViewCreated can build the view model factory from them.
 */
package com.ralsavex.im.sdk.uikit.c2c.chat.ui.inputpanel

import com.ralsavex.zzrouter.vo.RouteBus
import android.os.Bundle
import android.os.Parcelable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.ralsavex.im.sdk.uikit.ImUiKit
import com.ralsavex.im.sdk.uikit.c2c.chat.ChatMsgSharedViewModel
import com.ralsavex.im.sdk.uikit.c2c.chat.InputPanelSharedViewModel
import com.ralsavex.im.sdk.uikit.c2c.chat.data.ChatMsgRepository
import com.ralsavex.im.sdk.uikit.c2c.chat.domain.MediaUploadUseCase
import com.ralsavex.im.sdk.uikit.databinding.ImUikitFragmentMsgInputPanelBinding
import com.ralsavex.im.sdk.uikit.internal.DataStoreHelper
import com.ralsavex.im.sdk.uikit.temp.EmojiInputPanel
import com.ralsavex.im.sdk.uikit.temp.MoreMsgTypePanel
import com.ralsavex.im.sdk.uikit.temp.more.ChooseAlbumBySystem
import com.ralsavex.im.sdk.uikit.temp.more.LocationMsgType
import com.ralsavex.im.sdk.uikit.temp.more.RecordVideoBySystem
import com.ralsavex.im.sdk.uikit.temp.more.TakePicBySystem
import com.ralsavex.im.sdk.uikit.uesr.data.UserRepository
import com.ralsavex.im.sdk.uikit.internal.BottomInsetsListener
import im.chat.input.listener.InputFocusListener
import im.chat.input.listener.InsetsFocusListener
import im.chat.input.listener.InsetsListener
import im.chat.input.listener.PanelToggleClickListener
import im.chat.input.listener.SendButtonTextWatcher
import im.chat.input.listener.SendClickListener
import im.chat.page.UploadStateIdle
import app.chat.message.model.SendTextMsg
import app.im.ui.menu.MenuEntry
import im.common.ImHelper
import kotlinx.coroutines.Dispatchers
import app.util3.AppUtils
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize

class MsgInputPanelFragment : Fragment() {
    companion object {
        /**
         * Carries the chat peer's user id. onCreate reads it from the arguments under
         * "ARG_PARCEL_DATA_KEY" and passes it to the view model factory.
         */
        @Parcelize
        data class ExtraData(
            val chatUserid: Long
        ) : Parcelable
    }

    /**
     * Scoped to the activity, so other fragments of the same activity share this instance.
     */
    val chatSharedViewModel by activityViewModels<ChatMsgSharedViewModel>()
    /**
     * Also activity-scoped; its inputPanelEffects stream is collected below to collapse an open
     * panel.
     */
    private val inputPanelSharedViewModel by activityViewModels<InputPanelSharedViewModel>()

    lateinit var viewModel: MsgInputPanelViewModel
    lateinit var viewBinding: ImUikitFragmentMsgInputPanelBinding
    private lateinit var extraData: ExtraData

    /**
     * The trigger button of the currently open panel. It is deactivated when an idle upload effect
     * closes that panel.
     */
    @JvmField
    var activeTriggerView: View? = null
    /**
     * The bottom panel that is currently shown. It is hidden together with activeTriggerView.
     */
    @JvmField
    var activePanelView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The `!!` throws if the arguments or this key are missing, so whoever creates the
        // fragment must supply ExtraData.
        extraData = arguments?.getParcelable<ExtraData>("ARG_PARCEL_DATA_KEY")!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = ImUikitFragmentMsgInputPanelBinding.inflate(layoutInflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val chatMsgRepository = ChatMsgRepository()
        val mediaUploadUseCase = MediaUploadUseCase(chatMsgRepository)
        val config = ImUiKit.config
        val userRepository = UserRepository(remoteDataSource = config.userRemoteDataSource)
        // The factory runs only when this fragment has no MsgInputPanelViewModel yet. When the
        // view is recreated, the existing view model is reused and the repositories built just
        // above are not used.
        viewModel = ViewModelProvider(
            this,
            MsgInputPanelViewModelFactory(extraData, mediaUploadUseCase, userRepository, chatMsgRepository)
        )[MsgInputPanelViewModel::class.java]
        // The quick reply panel is optional. When the config has no provider, its toggle button is
        // hidden and the panel stays empty.
        config.quickReplyInputPanelProvider?.let {
            // 快捷回复面板初始化
            viewBinding.quickReplyPanel.run {
                // A chosen quick reply is sent right away as a text message and never goes into
                // the editor.
                val quickReplyView = it.createView(this) { text ->
                    viewModel.handle(SendTextMsg(text))
                }
                // The quick reply view fills the panel in both directions.
                quickReplyView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                addView(quickReplyView)
            }
            viewBinding.actonQuickReply.setOnClickListener(
                PanelToggleClickListener(
                    this,
                    viewBinding.actonQuickReply,
                    viewBinding.quickReplyPanel
                )
            )
        } ?: viewBinding.apply {
            actonQuickReply.visibility = View.GONE
        }
        // 文本消息输入
        viewBinding.inputEditText.onFocusChangeListener = InputFocusListener(this)
        viewBinding.inputEditText.addTextChangedListener(SendButtonTextWatcher(this))
        viewBinding.actionSend.setOnClickListener(SendClickListener(this))
        // 表情面板初始化
        viewBinding.emojiInputPanel.clickListener = { emi ->
            when (emi) {
                // Backspace is simulated by dispatching a DEL key-down event, so the editor
                // deletes exactly as a soft-keyboard backspace would. No key-up event is sent.
                EmojiInputPanel.Delete -> viewBinding.inputEditText.dispatchKeyEvent(
                    KeyEvent(
                        0L,
                        0L,
                        KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_DEL,
                        0,
                        0,
                        0,
                        0,
                        KeyEvent.FLAG_SOFT_KEYBOARD or KeyEvent.FLAG_KEEP_TOUCH_MODE
                    )
                )

                is EmojiInputPanel.Emoji -> viewBinding.inputEditText.text?.apply {
                    // The emoji path is inserted at selectionEnd. If text is selected, the
                    // selection is kept and the emoji goes after it.
                    insert(viewBinding.inputEditText.selectionEnd, emi.path)
                }
            }
        }
        viewBinding.actionEmoji.setOnClickListener(
            PanelToggleClickListener(
                this,
                viewBinding.actionEmoji,
                viewBinding.emojiInputPanel
            )
        )
        // 更多面板初始化
        viewBinding.actionMore.setOnClickListener(
            PanelToggleClickListener(
                this,
                viewBinding.actionMore,
                viewBinding.moreMsgTypePanel
            )
        )
        // The three system capture/pick entries are always listed. The location entry follows only
        // if its route resolves.
        val list = mutableListOf<MenuEntry>(
            TakePicBySystem(this),
            RecordVideoBySystem(this),
            ChooseAlbumBySystem(this),
        )
        // LocationMsgType is added only when ImHelper can turn the "im/selectLocation/jump" route
        // into an intent in this context.
        requireContext().let { ctx ->
            if (ImHelper.toIntent(RouteBus().setTradeLine("im")
                    .setPageType("selectLocation")
                    .setAction("jump"), ctx) != null) {
                list.add(LocationMsgType(this))
            }
        }
        // Maps each display model back to its entry so that a panel click can find the entry that
        // supplies the message content.
        val models = list.associateBy { MoreMsgTypePanel.MoreMsgItemModel(it.icon, it.text) }
        viewBinding.moreMsgTypePanel.setMoreMsgItemList(models.keys.toList())
        viewBinding.moreMsgTypePanel.clickListener = { mi ->
            models[mi]?.let {
                // Runs in the fragment's scope, not the view's scope. Because getOrThrow sits
                // inside runCatching, a failed fetch or a failing handle call is dropped without
                // notice.
                lifecycleScope.launch {
                    // 获取失败时忽略
                    runCatching {
                        viewModel.handle(it.fetchContent().getOrThrow())
                    }
                }
            }
        }

        // 软键盘同步处理
        val KEY_KEYBOARD_HEIGHT = "MsgInputPanelFragment_KeyboardHeight"
        // Stores measured keyboard heights under this key, and the flow below reads the same key.
        val keyboardHeightListener = InsetsListener(
            this,
            KEY_KEYBOARD_HEIGHT,
        )
        // 已获得窗口焦点时立即绑定监听
        if (viewBinding.root.hasWindowFocus()) {
            ViewCompat.setOnApplyWindowInsetsListener(
                viewBinding.root,
                keyboardHeightListener,
            )
        }
        val keyboardHeightFocusListener = InsetsFocusListener(this, keyboardHeightListener)
        viewBinding.root.viewTreeObserver.addOnWindowFocusChangeListener(
            keyboardHeightFocusListener,
        )

        viewLifecycleOwner.lifecycleScope.launch {
            // Emits the stored height, or 300dp converted to pixels if none is stored yet. Each
            // emission resizes every panel in the container, so all panels match the keyboard
            // height.
            DataStoreHelper.getInt(
                requireContext(),
                KEY_KEYBOARD_HEIGHT,
                ImHelper.dpToPx(300),
            ).collect { res ->
                viewBinding.inputPanelContainer.children.forEach {
                    val layoutParams = it.layoutParams
                    layoutParams.height = res
                    it.layoutParams = layoutParams
                }
            }
        }

        // Turns off system-window fitting, so the app itself receives the IME and navigation-bar
        // insets. The bottomInsets view takes the bottom inset.
        WindowCompat.setDecorFitsSystemWindows(requireActivity().window, false)
        ViewCompat.setOnApplyWindowInsetsListener(viewBinding.bottomInsets, BottomInsetsListener)
        // 监听事件
        viewLifecycleOwner.lifecycleScope.launch {
            inputPanelSharedViewModel.inputPanelEffects.collect {
                // After an effect equal to UploadStateIdle arrives while a panel is visible, focus
                // leaves the editor, the trigger is deactivated and the panel is hidden.
                if (it == UploadStateIdle && isBottomPanelShown()) {
                    viewBinding.inputEditText.clearFocus()
                    activeTriggerView?.isActivated = false
                    activePanelView?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Stores the keyboard height (without the navigation bar) under key, for the panels' height.
     */
    fun saveKeyboardHeight(key: String, imeBottom: Int, navigationBarBottom: Int) {
        // Writes on the IO dispatcher. For example, imeBottom 1000 and navigationBarBottom 120
        // store 880.
        lifecycleScope.launch(Dispatchers.IO) {
            DataStoreHelper.putInt(requireContext(), key, imeBottom - navigationBarBottom)
        }
    }

    /**
     * True when at least one child of the panel container is VISIBLE. An empty container gives
     * false.
     */
    fun isBottomPanelShown(): Boolean = viewBinding.inputPanelContainer
        .children.filter { it.visibility == View.VISIBLE }
        .count() > 0

}
